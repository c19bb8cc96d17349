package com.rennetix.mobile.util;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.AbsOpenAPI;

/**
 * Weibo user profile calls.
 */
public class UsersAPI extends AbsOpenAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	/** Hands the profile of uid to the listener as a JSON string. */
	public void show(long uid, RequestListener listener) {
		requestProfile(uid, listener);
	}
}
