// Stand-in for the Weibo SDK's share message: text plus an optional web page.
package com.sina.weibo.sdk.api;

/** One Weibo share: text and/or a web page. */
public class WeiboMultiMessage {
	public TextObject textObject;
	public WebpageObject mediaObject;
}
