/*
 * Holds one news item's fields as strings. NewsView fills it from a JSON row of the news list,
 * setting id, title, postdate, author, detailurl, imgurl, show and comment, and reads id and
 * detailurl back when a row is tapped.
 */
package com.rennetix.mobile.manage;

/**
 * One news item of a list. For a slider item (show "8") id, detailurl, title and imgurl each hold
 * the three slides' values joined.
 */
public class NewInfo {
	private String id;
	private String title;
	private String postdate;
	private String author;
	private String detailurl;
	private String detailtype;
	private String imgurl;
	/**
	 * NewsView's loader drops rows with show "4" before creating a NewInfo, so such values never
	 * reach this field from there.
	 */
	private String show;
	/**
	 * The commentCount text exactly as the server sent it, not a number.
	 */
	private String comment;
	private String isVideo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPostdate(String postdate) {
		this.postdate = postdate;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public void setDetailtype(String detailtype) {
		this.detailtype = detailtype;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}
}
