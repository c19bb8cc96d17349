/*
 * Runs the splash screen. It picks one of two background images at random, creates a cache
 * directory on external storage, starts PushService, and checks the server version on a worker
 * thread after 300 ms. When the server's versionCode is higher, it records the update message and
 * download url. After leaving, it starts a download thread. The screen moves on either on a tap or
 * when the check ends without a tap, going to MainTabView or to SetMenuView as the URLExtra extra
 * says.
 */
package com.rennetix.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.LoadDataFromServer;
import com.rennetix.mobile.manage.CommonUtil;
import com.rennetix.mobile.manage.FileUtils;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.Logi;
import com.rennetix.mobile.util.StringUtil;

import java.io.File;

import org.json.JSONObject;

public class StartView extends BaseActivity {
	Context context = StartView.this;
	RelativeLayout re_start;
	AlphaAnimation start_anima;
	boolean startnext = false;// 欢迎页，会存在延时，这里做一个有通过按钮直接进入
	/**
	 * Math.random() * 10 truncates to 0–9. Values 6–9 pick ad1, while 0–5 pick ad2 and reset
	 * adRandom to 0.
	 */
	int adRandom = 0;
	boolean isupdate = false;
	String downloadurl = "";
	FileUtils fileUtils;
	String URLExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.view_start, null);
		this.setContentView(view);
		// This is null on a normal launch, and SetMenuView sets it to its own class name.
		URLExtra = this.getIntent().getStringExtra(Constants.URLExtra);
		re_start = (RelativeLayout) findViewById(R.id.re_start);
		adRandom = (int) (Math.random() * 10);
		if (adRandom > 5) {
			re_start.setBackgroundResource(R.drawable.ad1);
		} else {
			adRandom = 0;
			re_start.setBackgroundResource(R.drawable.ad2);
		}

		// 创建缓存目录
		fileUtils = new FileUtils(this);
		String gome = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/cctv2_cache/";
		// initDir calls mkdir, so only the last folder level is created, and only if it is
		// missing.
		initDir(gome);
		initData();
		loadService();

		// 有些手机没有马上进入，这里通过按键主动进入
		re_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startnext = true;
				loadmaintab();
			}
		});
	}

	// 延迟300毫秒后检查版本
	public void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(300);
					// 1 发送版本请求
					String result = LoadDataFromServer
							.doget(Constants.HTTP_ONE_VERSION);
					JSONObject jb = new JSONObject(result);
					String code = StringUtil.getVersionCode(context);
					// The server's value goes into local and the app's own code into current. An
					// unparsable value lands in the catch, and isupdate keeps its last value.
					long local = Long.parseLong(jb.getString("versionCode"));
					long current = Long.parseLong(code);
					Logi.i("\t当前不需要更新current:" + current + "\t target" + local);
					// An update is flagged only when the app's code is lower, so app 5 against
					// server 6 updates. An equal or higher code clears the stored message and url.
					if (current > local || current == local) {
						shareData.putValue(Constants.LOGIN_CHECK_UPDATE_MESSAGE,
								"");
						shareData.putValue(Constants.LOGIN_CHECK_UPDATE_URL,
								"");
						isupdate = false;
					} else {
						downloadurl = jb.getString("url");
						isupdate = true;
						String message = "\n 更新内容:\n 1.优化了界面,数据等。";
						// A default message is used unless the raw reply text contains "message".
						if (result.contains("message")) {
							message = jb.getString("message");
						}
						shareData.putValue(Constants.LOGIN_CHECK_UPDATE_MESSAGE,
								message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the user has already tapped through, this thread opens no screen and never
				// calls checkUpdate, so no download starts.
				if (!startnext) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// checkUpdate only starts its own thread, so loadmaintab and finish do
							// not wait for the download.
							checkUpdate();
							loadmaintab();
						}
					});
				}
			}
		}).start();
	}

	public void initDir(String temp) {
		File dir = new File(temp);
		if (!dir.exists()) {
			dir.mkdir();
		}
	}

	// 检查版本更新
	private void checkUpdate() {
		if (isupdate) {
			Logi.i("版本需要更新..." + downloadurl);
			// 开始下载..更新 根据链接名，创建临时文件
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 仅仅取出链接的字母和数字
					String subUrl = downloadurl.replaceAll("[^\\w]", "");
					final String localUrl = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/" + subUrl + ".apk";
					File file = new File(localUrl);
					// The download runs only when that file is absent. The url is saved only if
					// CommonUtil reports success.
					if (!file.exists()) {
						boolean isdowningsuc = CommonUtil.getInstance().download(
								downloadurl);
						if (isdowningsuc) {
							shareData.putValue(
									Constants.LOGIN_CHECK_UPDATE_URL,
									downloadurl);
						}
					}
				}
			}).start();
		}
	}

	public void loadmaintab() {
		// A null extra opens MainTabView, and SetMenuView's simple name reopens settings. Any
		// other value starts nothing, and the splash stays open.
		if (URLExtra == null) {
			startActivity(new Intent(this, MainTabView.class));
			finish();
		} else if (URLExtra.equals(SetMenuView.class.getSimpleName())) {
			startActivity(new Intent(this, SetMenuView.class));
			finish();
		}
	}

	public void loadService() {
		// PushService is started every time the splash is created.
		Intent intent = new Intent(this, PushService.class);
		startService(intent);
	}
}
