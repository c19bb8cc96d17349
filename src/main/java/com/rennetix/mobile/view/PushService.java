/*
 * A service that, five seconds after it is created, runs a self-rescheduling task on a Handler
 * bound to the creating thread. Each run reads a stored push flag; while it is empty, the task
 * posts a fixed notification that opens NewDetailView on a page under Constants.HOST and schedules
 * itself again ten seconds later. showNotification writes "no" to that flag, so the next run sees
 * a non-empty value and stops rescheduling. The service cannot be bound, and doNew separately
 * fetches and parses a push list from the server.
 */
package com.rennetix.mobile.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.LoadDataFromServer;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.ShareData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户端轮询主要示例见此
 */
public class PushService extends Service {

	private static final String TAG = PushService.class.getSimpleName();
	private NotificationCompat.Builder builder;
	private NotificationManager manager;
	String url;
	String  localfile;
	int filesize;
	int current2 = 0;
	Notification notification;
	Map<String, String> hashLength = new HashMap<String, String>();
	JSONObject ob;
	ShareData shareData;
	String objectTotal;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};
	@Override
	public void onCreate() {
		super.onCreate();
		// shareData is assigned right after this, but the task cannot run until five seconds later
		// on the same thread, by which time onCreate has returned.
		handler.postDelayed(task, 1000 * 5);// 开始一开始启动程序停留5秒
		shareData = new ShareData(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras() != null) {
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void setNotification(String result, Notification notification) throws Exception {
		// Only parses the reply into ob; the notification argument is not read.
		ob = new JSONObject(result);
	}

	private void showNotification(String title, String description, String url) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 通知的建造器
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setAutoCancel(true);// 点击通知后自动取消
		builder.setSmallIcon(R.drawable.logo);// 一定要设置小图标
		builder.setTicker(title);// 在顶部状态栏中的提示信息

		Notification notification = builder.getNotification();// 建造通知

		Intent intent = new Intent(this, NewDetailView.class);
		intent.putExtra("url", url);
		// Request code 0 with FLAG_UPDATE_CURRENT means a later notification replaces the extras,
		// here the URL, of the earlier pending intent instead of creating a second one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, title, description, pendingIntent);
		
		// The id is always 0, so each post replaces the previous notification rather than
		// stacking.
		manager.notify(0, notification);// 发送通知
		shareData.putValue(Constants.SHARE_PUSH_STRING,"no");
	}

	int runCount = 0; // 服务执行次数
	
	/**
	 * 线程运行函数
	 */
	private Runnable task = new Runnable() {
		public void run() {
			Log.i("task...", "do...." + runCount);
			String shareString = shareData.getValue(Constants.SHARE_PUSH_STRING);
			// Trace: run 1 finds "" and posts, showNotification stores "no", then run 2, ten
			// seconds later, finds "no" and neither posts nor reschedules. runCount rises only on
			// runs that post.
			if ("".equals(shareString)) {
				runCount++;
				url = Constants.HOST + "/01002.html";
				
				String title = "中央纪委监察部网站";
				String description = "辽宁省人大常委会副主任王阳接受组织调查....";
				showNotification(title, description, url);
				
				handler.postDelayed(this, 1000 * 10);// 每10秒执行一次此方法
			}
		}
	};

	/**
	 * Downloads the push reply, parses its "list" field as a JSON array and visits each element;
	 * any network or parse error is thrown to the caller.
	 */
	public static void doNew() throws Exception{
		String obj = LoadDataFromServer.doget(Constants.HTTP_PUSH_GET);
		JSONObject object = new JSONObject(obj);
		JSONArray array = new JSONArray(object.getString("list"));
		for(int i=0;i<array.length();i++){
			array.getJSONObject(i);
		}
	}
	
}
