// Stand-in for the Weibo SDK's open API base class. No server is called: the profile is answered
// at once, on the calling thread, from the token given.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsOpenAPI {
	protected final Context mContext;
	protected final String mAppKey;
	protected final Oauth2AccessToken mAccessToken;

	public AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		mContext = context;
		mAppKey = appKey;
		mAccessToken = accessToken;
	}

	/**
	 * Answers {"uid": uid, "name": the token's userName, or "weibo" + uid without one}; a missing
	 * or expired token fails.
	 */
	protected void requestProfile(long uid, RequestListener listener) {
		if (mAccessToken == null || !mAccessToken.isSessionValid()) {
			listener.onWeiboException(new WeiboException("invalid access token"));
			return;
		}
		String name = mAccessToken.getUserName();
		try {
			JSONObject profile = new JSONObject();
			profile.put("uid", String.valueOf(uid));
			profile.put("name", name == null || name.length() == 0 ? "weibo" + uid : name);
			listener.onComplete(profile.toString());
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.toString()));
		}
	}
}
