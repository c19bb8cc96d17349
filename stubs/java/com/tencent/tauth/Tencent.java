// Stand-in for the QQ SDK's entry class: login and share go to the QQ app as Intents, and the
// login result comes back through onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_OLD_LOGIN = 10102;
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
	public static final String ACTION_SHARE = "com.tencent.tauth.action.SHARE";
	/** Result extra holding the login response as a JSON string (openid, access_token, expires_in). */
	public static final String KEY_RESPONSE = "key_response";

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Starts the QQ app for result under REQUEST_LOGIN. */
	public void login(Activity activity, String scope, IUiListener listener) {
		Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE);
		intent.putExtra("appid", token.getAppId());
		intent.putExtra("scope", scope);
		try {
			activity.startActivityForResult(intent, REQUEST_LOGIN);
		} catch (ActivityNotFoundException e) {
			listener.onError(new UiError(-1, "QQ app not found", null));
		}
	}

	/**
	 * Turns a login activity result into the listener's call. Returns false for other request
	 * codes.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_OLD_LOGIN) {
			return false;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
			return true;
		}
		String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
		if (resultCode != Activity.RESULT_OK || response == null) {
			listener.onError(new UiError(-1, "no login response", null));
			return true;
		}
		try {
			listener.onComplete(new JSONObject(response));
		} catch (JSONException e) {
			listener.onError(new UiError(-4, "bad login response", response));
		}
		return true;
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return token;
	}

	/** Hands the share bundle to the QQ app. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE);
		intent.putExtra("appid", token.getAppId());
		intent.putExtras(params);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			listener.onError(new UiError(-1, "QQ app not found", null));
		}
	}
}
