/*
 * Provides the settings screen. It shows the version name, opens the help and agreement pages in
 * Web_View, and holds a push-notice switch saved in shareData under SET_NOTICE_LOCK as "true" or
 * "false". Another entry reopens StartView with this class's name, so the splash returns here
 * instead of going to the main tabs. Several handlers only show a toast.
 */
package com.rennetix.mobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.SlideButtonView;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.Logi;
import com.rennetix.mobile.util.StringUtil;

public class SetMenuView extends BaseActivity {
	TextView text_setmenu_version;
	// 推送通知开关
	SlideButtonView slideButtonView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logi.i("hello onCreate");
		System.out.println("SetMenuView.onCreate()");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_setmenu);
		// 获取软件版本
		text_setmenu_version = (TextView) this
				.findViewById(R.id.text_setmenu_version);

		// The version name is read through StringUtil.getVersionName using mcontext from
		// BaseActivity.
		text_setmenu_version.setText(StringUtil.getVersionName(mcontext)); // 当前版本

		// 初始化推送开关
		initSlideButton();
	}

	/**
	 * This handler has an empty body, so tapping it does nothing.
	 */
	public void setaccount(View view) {
	}

	/**
	 * 提示缓存清理成功
	 * 
	 * @param view
	 */
	public void clearFile(View view) {
		// Only a toast is shown; this method touches no files.
		Toast toast = Toast.makeText(SetMenuView.this, "缓存清理成功", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 10);
		toast.show();
	}

	public void set_help(View view) {
		// The help page address is WEB_USER_FILE with "help.html" appended.
		String url = Constants.WEB_USER_FILE + "help.html";
		startActivity(new Intent(this, Web_View.class).putExtra("url", url));
	}

	public void set_agreement(View view) {
		startActivity(new Intent(this, Web_View.class).putExtra("url", Constants.WEB_USER_AGREE));
	}

	public void set_version(View view) {
		// The toast text is fixed, and no version check happens here.
		Toast toast = Toast.makeText(this, "当前最新版本", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 10);
		toast.show();
	}

	public void set_start(View view) {
		Intent intent = new Intent(this, StartView.class);
		// StartView reads this extra as URLExtra. Because it equals SetMenuView's simple name,
		// loadmaintab opens this screen again rather than MainTabView.
		intent.putExtra(Constants.URLExtra, SetMenuView.class.getSimpleName());
		startActivityForResult(intent, Constants.CHANNELREQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result from StartView is passed to super and otherwise unused.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void showtoast(View view) {
		Toast toast = Toast.makeText(this, "开发中...", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 10);
		toast.show();
	}

	public void backView(View v) {
		// Goes through onBackPressed rather than calling finish directly.
		this.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logi.i("SetMenuView onDestroy");
	}

	/**
	 * 设置按钮,从配置文件里面获取
	 */
	private void initSlideButton() {
		slideButtonView = (SlideButtonView) this.findViewById(R.id.set_myslipswitch);
		slideButtonView.setImageResource(R.drawable.icon_set_slide_nomal,
				R.drawable.icon_set_slide_bg, R.drawable.icon_set_slide_press);
		// 设置开关初始状态，未设置时默认开启
		if (!"".equals(shareData.getValue(Constants.SET_NOTICE_LOCK))) {
			if ("true".equals(shareData.getValue(Constants.SET_NOTICE_LOCK))) {
				// 已经开启
				slideButtonView.setSwitchState(true);
			} else {
				slideButtonView.setSwitchState(false);
			}
		} else {
			slideButtonView.setSwitchState(true);
		}
		// 设置开关监听事件
		slideButtonView.setOnSwitchListener(new SlideButtonView.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				// Each flip saves the new state at once. The saved value is read back only in
				// initSlideButton at the next onCreate.
				if (isSwitchOn) {
					shareData.putValue(Constants.SET_NOTICE_LOCK, "true");
					Toast toast = Toast.makeText(SetMenuView.this, "推送通知开启", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 10);
					toast.show();
				} else {
					shareData.putValue(Constants.SET_NOTICE_LOCK, "false");
					Toast toast = Toast.makeText(SetMenuView.this, "推送通知关闭", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 10);
					toast.show();
				}
			}
		});
	}

}
