// Stand-in for the Weibo SDK's listener for open API calls.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Gets the JSON reply of an open API call, or its failure. */
public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
