// Stand-in for the Weibo SDK's login handler: the login goes to the Weibo app as an Intent for
// result, and the result is handed back through authorizeCallBack.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public static final int REQUEST_CODE_SSO = 32973;
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_LOGIN = "com.sina.weibo.sdk.action.LOGIN";

	private final Activity activity;
	private final AuthInfo authInfo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	/** Starts the Weibo app for result under REQUEST_CODE_SSO. */
	public void authorizeClientSso(WeiboAuthListener listener) {
		this.listener = listener;
		Intent intent = new Intent(ACTION_LOGIN).setPackage(WEIBO_PACKAGE);
		intent.putExtra("appKey", authInfo.getAppKey());
		intent.putExtra("redirectUri", authInfo.getRedirectUrl());
		intent.putExtra("scope", authInfo.getScope());
		try {
			activity.startActivityForResult(intent, REQUEST_CODE_SSO);
		} catch (ActivityNotFoundException e) {
			listener.onWeiboException(new WeiboException("Weibo app not found"));
		}
	}

	/** Turns the activity result of the login into the listener's call; other codes are ignored. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SSO || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			listener.onComplete(data.getExtras());
		} else {
			listener.onWeiboException(new WeiboException("no login result"));
		}
	}
}
