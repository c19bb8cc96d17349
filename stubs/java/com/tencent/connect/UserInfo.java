// Stand-in for the QQ SDK's profile call. No server is called: the profile is answered at once,
// on the calling thread, from the token given.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * Answers a JSONObject {"openid": the token's openid, "nickname": "QQ" + its last four
	 * characters}; a token without openid fails.
	 */
	public void getUserInfo(IUiListener listener) {
		String openId = token.getOpenId();
		if (openId == null || openId.length() == 0) {
			listener.onError(new UiError(-1, "no openid", null));
			return;
		}
		try {
			JSONObject profile = new JSONObject();
			profile.put("openid", openId);
			profile.put("nickname", "QQ" + openId.substring(Math.max(0, openId.length() - 4)));
			listener.onComplete(profile);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.toString(), null));
		}
	}
}
