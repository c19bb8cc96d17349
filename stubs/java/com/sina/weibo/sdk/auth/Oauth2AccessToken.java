// Stand-in for the Weibo SDK's access token, read from the login result bundle.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** uid, token, expiry (ms since epoch) and screen name of a Weibo login. */
public class Oauth2AccessToken {
	private String uid;
	private String token;
	private long expiresTime;
	private String userName;

	/** Reads "uid", "access_token", "expires_in" (seconds from now) and "userName", all strings. */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = bundle.getString("uid");
		t.token = bundle.getString("access_token");
		t.userName = bundle.getString("userName");
		try {
			t.expiresTime = System.currentTimeMillis() + Long.parseLong(bundle.getString("expires_in")) * 1000;
		} catch (NumberFormatException e) {
			t.expiresTime = 0;
		}
		return t;
	}

	/** A token is set and has not expired. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public String getUserName() {
		return userName;
	}
}
