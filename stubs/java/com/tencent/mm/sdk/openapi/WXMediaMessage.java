// Stand-in for the WeChat SDK's share message.
package com.tencent.mm.sdk.openapi;

/** A shared web page with title, description and PNG thumbnail bytes. */
public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
