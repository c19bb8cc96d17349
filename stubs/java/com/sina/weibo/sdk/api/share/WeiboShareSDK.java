// Stand-in for the Weibo SDK's share factory: the share goes to the Weibo app as an Intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Creates the share API. */
public class WeiboShareSDK {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";

	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE);
				intent.putExtra("appKey", appKey);
				intent.putExtra("transaction", request.transaction);
				WeiboMultiMessage message = request.multiMessage;
				if (message.textObject != null) {
					intent.putExtra("text", message.textObject.text);
				}
				WebpageObject page = message.mediaObject;
				// The page's thumbImage is not put on the intent, unlike the Weibo SDK, whose
				// share carries the thumbnail data along with the page.
				if (page != null) {
					intent.putExtra("identify", page.identify);
					intent.putExtra("title", page.title);
					intent.putExtra("description", page.description);
					intent.putExtra("actionUrl", page.actionUrl);
					intent.putExtra("defaultText", page.defaultText);
				}
				try {
					activity.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}
