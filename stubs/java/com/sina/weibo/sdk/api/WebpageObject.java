// Stand-in for the Weibo SDK's web page part of a share message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** A shared web page; the thumbnail stays in memory and is not sent on. */
public class WebpageObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public String defaultText;
	public Bitmap thumbImage;

	public void setThumbImage(Bitmap bitmap) {
		thumbImage = bitmap;
	}
}
