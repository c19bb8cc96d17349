/*
 * Runs a two-step phone sign-up and login screen. The first valid tap of the submit button asks
 * the server to send a code to the typed mobile number. Later taps send the number together with
 * the typed code. A successful reply stores the user id and nick in shareData, sets result
 * CHANNELRESULT and finishes. The isVisibility flag chooses which step a tap runs. Each request
 * runs on a plain thread, and the raw reply is handed back to the UI thread through the tmpvalid
 * field.
 */
package com.rennetix.mobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.LoadDataFromServer;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.StringUtil;

import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
public class RegView extends BaseActivity {
	RelativeLayout re_secret;
	RelativeLayout re_valid;
	EditText et_usertel, et_userpwd, et_valid;
	/**
	 * While true, a tap requests a code; once false, a tap submits the code. Only a code-request
	 * reply containing "10308" clears it, and nothing sets it back.
	 */
	boolean isVisibility = true;
	TextView text_reg_submit;
	/**
	 * Holds the last raw server reply. It is written on a worker thread and read in the
	 * runOnUiThread callback that follows.
	 */
	String tmpvalid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_reg);
		et_usertel = (EditText) this.findViewById(R.id.et_usertel);
		et_userpwd = (EditText) this.findViewById(R.id.et_userpwd);
		et_valid = (EditText) this.findViewById(R.id.edit_reg_valid);
		this.text_reg_submit = (TextView) this
				.findViewById(R.id.text_reg_submit);
		this.re_secret = (RelativeLayout) this.findViewById(R.id.re_secret);
		this.re_valid = (RelativeLayout) this.findViewById(R.id.re_valid);
		this.re_secret.setVisibility(View.GONE);
		this.re_valid.setVisibility(View.GONE);
	}

	/*
	 * 首次点击发送验证码，之后提交验证码
	 */
	public void next(View v) {
		String tmpuser = et_usertel.getText().toString().trim();
		// This local holds the typed code and hides the tmpvalid field inside this method.
		String tmpvalid = et_valid.getText().toString().trim();
		// A number that fails StringUtil.isMobile only gets a centered toast, and no request is
		// sent.
		if (!StringUtil.isMobile(tmpuser)) {
			Toast toast = Toast.makeText(this, "请输入正确手机号码哟..",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 10);
			toast.show();
		} else {
			if (isVisibility) {
				sendValid(tmpuser);
			}
			else {
				// In the submit step, an empty code is ignored without any message.
				if (!TextUtils.isEmpty(tmpvalid)) {
					sendValidMobile(tmpuser, tmpvalid);
				}
			}
		}
	}

	public void sendValid(final String mobile) {
		// The code row is shown before the reply arrives. If the reply lacks "10308", isVisibility
		// stays true and the next tap requests a code again.
		this.re_valid.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				tmpvalid = LoadDataFromServer
						.doget(Constants.HTTP_ONE_VALID + mobile);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (tmpvalid.contains("10308")) {
							isVisibility = false;
						}
					}
				});
			}
		}).start();
	}

	public void sendValidMobile(final String mobile, final String valid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The number and code are concatenated straight into the query as
				// ?mobile=…&verify=….
				tmpvalid = LoadDataFromServer
						.doget(Constants.HTTP_ONE_VALID_MOBILE + "?mobile="
								+ mobile + "&verify=" + valid);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A reply containing "10306", or an empty reply, is treated as a wrong
						// code, and the field is cleared for retyping.
						if (tmpvalid.contains("10306") || tmpvalid.equals("")) {
							et_valid.setText("");
							Toast toast = Toast.makeText(RegView.this,
									"验证码错误..", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 10);
							toast.show();
						} else { // 登陆成功
							// If the reply is not the expected JSON, the exception is only
							// printed. The screen still sets the result and finishes, and no user
							// is stored.
							try {
								JSONObject jb = new JSONObject(tmpvalid);
								JSONObject ub = new JSONObject(jb.getString("user"));
								String uid = ub.getString("uid");
								String nick = ub.getString("nick");
								shareData.putValue(Constants.LOGIN_USERID, uid);
								shareData.putValue(Constants.LOGIN_USERNAME, nick);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Intent i = new Intent();
							// The intent carries no extras, so the caller can only tell the
							// outcome from the CHANNELRESULT code.
							RegView.this.setResult(Constants.CHANNELRESULT, i);
							backView(null);
						}
					}
				});
			}
		}).start();
	}

	public void backView(View v) {
		this.finish();
	}

	public void agreeView(View v) {
		startActivity(new Intent(this, Web_View.class).putExtra("url", Constants.WEB_USER_AGREE));
	}

}
