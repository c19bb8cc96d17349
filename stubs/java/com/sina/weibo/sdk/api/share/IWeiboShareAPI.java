// Stand-in for the Weibo SDK's share interface.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/** Sends a share request to the Weibo app. */
public interface IWeiboShareAPI {
	/** Returns false when no Weibo app takes the request. */
	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
