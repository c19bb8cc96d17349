package com.rennetix.mobile.manage;

/**
 * A video category (title, type, description, img) or a video of one (title, time, spring: its
 * comma-separated video urls, img).
 */
public class Info {
	private String title;
	private String type;
	private String description;
	private String img;
	private String time;
	private String spring;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSpring() {
		return spring;
	}

	public void setSpring(String spring) {
		this.spring = spring;
	}
}
