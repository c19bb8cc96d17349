/*
 * Shows one article in a WebView loaded from the intent's "url" extra, after appendUid adds the
 * stored user id as a query parameter, and tracks load progress in a bar and the page title in the
 * header. Comments typed in the edit box are trimmed, escaped and handed to the page's JavaScript
 * sendMessage function instead of being posted from Java. The save button calls a server endpoint
 * on a worker thread, then flips its icon on the UI thread according to the shared issaveing flag.
 * The share button opens a popup; share() creates the SDK clients through initShare before any
 * popup item can use them. A failed load is replaced by a local page whose link retries the same
 * URL.
 */
package com.rennetix.mobile.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.LoadDataFromServer;
import com.rennetix.mobile.common.SharePopupWindow;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.StringUtil;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 新闻正文加载页面
 * 核心控件为webview
 */
public class NewDetailView extends BaseActivity {
	WebView webview, webview_load;
	ProgressBar progressbar;
	ProgressDialog progressDialog;
	TextView web_browser_title, text_comment_num, text_web_title;
	RelativeLayout re_comment_btn, re_comment_share;
	long costtime = 0;
	String TAG = "WebViewActivity";
	/**
	 * commandURL holds the URL after appendUid, so the retry link on the error page reloads with
	 * the uid already in it; body keeps the last error page.
	 */
	String new_id = "7", commandURL = "", uid = "", aid = "", body = "";
	/**
	 * Starts true, so the first confirmed save shows the filled icon; each save reply can set it,
	 * and the UI step flips it after drawing the icon.
	 */
	boolean issaveing = true;
	SharePopupWindow menuWindow;
	LinearLayout li_share;
	EditText edit;
	NewDetailView context;
	/**
	 * Static, and written by the popup click just before AsyShare runs; doInBackground reads
	 * whatever value it holds when the task starts.
	 */
	private static int scene = 0;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		costtime = System.currentTimeMillis();
		commandURL = getIntent().getStringExtra("url");
		aid = getIntent().getStringExtra("aid");
		// uid must be read before appendUid and before sendcomment, which both use it.
		uid = shareData.getValue(Constants.LOGIN_USERID);
		context = this;
		setContentView(R.layout.view_news_detail);
		edit = (EditText) findViewById(R.id.edit_user);
		li_share = (LinearLayout) findViewById(R.id.li_share);
		// An empty network-state string hides the whole share bar for this screen.
		if (StringUtil.getNetState(context).equals("")) {
			li_share.setVisibility(View.GONE);
		}
		webview = (WebView) findViewById(R.id.webview_load);
		progressbar = (ProgressBar) findViewById(R.id.webview_progressbar);
		// Gives the bar a visible start before the first progress callback arrives.
		progressbar.setProgress(10);

		web_browser_title = (TextView) findViewById(R.id.text_web_title);
		webview.setWebViewClient(new commandView());
		webview.setWebChromeClient(new commandChrome());
		WebSettings webSettings = webview.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// 正文采用自适应宽度，所有设置缩放均为false
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(false);
		// 关闭自动布局
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// The URL must be rewritten before loading, so the first request already carries the uid.
		commandURL = appendUid(commandURL);
		webview.loadUrl(commandURL);
		
		edit.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 // 回车键发送评论
				 if(keyCode == KeyEvent.KEYCODE_ENTER){ 
					 InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					 if (imm.isActive()) {  
					       imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);  
					 } 
					 // The key action is not checked, so both the press and the release of Enter
					 // arrive here; sendcomment clears the field on the first call, and the second
					 // call finds nothing to send.
					 sendcomment(null);
					 return true;
				 }
				return false;
			}
		});
	}

	// WEB ERROR
	public class commandView extends WebViewClient {
		/**
		 * Each link opens in this same WebView; returning true keeps the system from handing it to
		 * an outside browser.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// This also runs for the error page loaded below, so the bar is hidden in both cases.
			progressbar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.e("commandWEB error", "error:" + errorCode + description);
			progressbar.setVisibility(View.GONE);
			// htmlEncode escapes quotes and angle brackets in the URL, so it cannot close the href
			// attribute early.
			body = "<html><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><meta name='viewport' content='width=640, user-scalable=no, target-densitydpi=device-dpi'>"
					+ "\t<meta charset='UTF-8'><head></head><body  style='text-align: center;'>"
					+ "<div style='    font-size: 1.5em;    margin-top: 7em;    text-align: center;'> <a style='text-decoration: none;' href='"
					+ TextUtils.htmlEncode(commandURL) + "' >网络失败,点击重连....\t\t</div>" + "</body></html>";
			// commandURL serves as both base URL and history URL, so the page's relative links and
			// the back stack behave as if the real page had loaded.
			webview.loadDataWithBaseURL(commandURL, body, "text/html", "utf-8", commandURL);
		}
	}

	// WebChromeClient
	class commandChrome extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is hidden at 100 and shown again when a later load reports less, such as a
			// clicked link starting at 10.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);

			} else {
				if (progressbar.getVisibility() == View.GONE) {
					progressbar.setVisibility(View.VISIBLE);
				}
				progressbar.setProgress(newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A 15-character title shows its first 10 characters; 10 or fewer show in full.
			if (title.length() > 10) {
				web_browser_title.setText(title.substring(0, 10));
			} else {

				web_browser_title.setText(title);
			}

		}

	}

	public void back(View v) {
		this.onBackPressed();
	}

	public void sendcomment(View v) {
		// A 14-character uid gives "游客" plus its last 3 characters; a guest's empty uid gives
		// "游客" alone.
		String nick = "游客" + uid.substring(Math.min(11, uid.length()));
		// Any uid of 11 characters or fewer leaves only the fixed prefix. The box is cleared even
		// when the trimmed text is empty, but only non-empty text reaches the page.
		String comment = edit.getText()+"";
		comment = comment.trim();
		edit.setText("");
		if(!"".equals(comment)){
			// 转义后再拼入js字符串
			webview.loadUrl("javascript:sendMessage('" + escapeJs(uid) + "','" + escapeJs(nick) + "','" + escapeJs(comment) + "')");
		}
	}

	private static String escapeJs(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * A client that reloads each clicked link in the same view after appendUid has added the uid.
	 */
	public class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(appendUid(url));
			return true;
		}
	}

	/**
	 * Any "uid=" anywhere counts. "a.html?uid=5" is returned unchanged, while "a.html" becomes
	 * "a.html?uid=" plus the stored uid, and "a.html?p=1" becomes "a.html?p=1&uid=" plus it.
	 */
	public String appendUid(String url) {
		if (!url.contains("uid=")) {
			url += (url.contains("?") ? "&" : "?") + "uid=" + uid;
		}
		return url;

	}

	public void save(final View view) {
		// An article without an aid cannot be saved, and a missing uid means no one is logged in;
		// both stop here with a toast.
		if (TextUtils.isEmpty(aid)) {
			Toast.makeText(context, "收藏文章失败", Toast.LENGTH_SHORT).show();
		} else {
			if (TextUtils.isEmpty(uid)) {
				Toast.makeText(context, "当前未登陆", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is kept in a final local so the worker dismisses exactly this
				// request's dialog, even if a later save has replaced the field.
				final ProgressDialog dialog = progressDialog = ProgressDialog.show(context, "新闻...", "收藏 ...", true, true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(200);
							String url = Constants.HTTP_ONE_SAVE + "uid=" + uid + "&aid=" + aid;
							String object = LoadDataFromServer.doget(url);
							// A substring check: any reply containing the digit 0 anywhere, such
							// as "10", sets the flag.
							if (object.contains("0"))
								issaveing = true;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// This request's dialog is dismissed on the UI thread after every
								// request, whatever the reply; the field is dropped if it still
								// holds it.
								dialog.dismiss();
								if (progressDialog == dialog) {
									progressDialog = null;
								}
								// Trace: the flag starts true, so a reply with 0 shows
								// icon_save_new_b and clears the flag; a later reply without 0
								// leaves it false, so icon_save_new is shown and the flag is set
								// again.
								if (issaveing) {
									view.setBackgroundResource(R.drawable.icon_save_new_b);
									issaveing=false;
								} else {
									view.setBackgroundResource(R.drawable.icon_save_new);
									issaveing=true;
								}
							}
						});
					}
				}).start();

			}

		}
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed before the chosen share starts.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.re_share_1:
				sendMultiMessage(true, false, true, false, false, false);
				break;
			case R.id.re_share_2:
				// Each WeChat item first sets the static scene, then starts the background task
				// that reads it.
				scene = 0;
				new AsyShare().execute("");
				break;
			case R.id.re_share_3:
				scene = 1;
				new AsyShare().execute("");
				break;
			case R.id.re_share_4:
				shareqq();
				break;
			default:
				break;
			}
		}

	};

	public void share(View view) {
		try {
			// A new popup is built on every tap, and it is anchored at the bottom centre of the
			// root layout.
			menuWindow = new SharePopupWindow(context, itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation((View) context.findViewById(R.id.id_new_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			// The QQ, Weibo and WeChat clients are created here, after the popup shows but before
			// any item can be tapped, so the share methods find them set.
			initShare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 第三方分享 THIRD PART */
	String title = "新闻咨询平台", // title
	targeturl = "http://m.oschina.net", // target of url
	summary = "国内领先的互动分享和个性化定制的移动阅读平台", // summary
	img = "http://ww4.sinaimg.cn/large/6720c368jw1f2pfssmbn1j203c03c746.jpg", // image
	appName = "示例新闻";

	/** WEIBOS */
	private IWeiboShareAPI mWeiboShareAPI = null;

	/**
	 * Builds a Weibo message from the flags: a fixed text part and a webpage part carrying a fresh
	 * GUID, the shared title, summary and link, and the logo thumbnail.
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (hasText) {
			TextObject textObject = new TextObject();
			textObject.text = "有趣的东东..";
			weiboMessage.textObject = textObject;

		}
		if (hasWebpage) {
			WebpageObject mediaObject = new WebpageObject();
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = title;
			mediaObject.description = summary;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_logo);
			mediaObject.setThumbImage(bitmap);
			mediaObject.actionUrl = targeturl;
			mediaObject.defaultText = "sh";
			weiboMessage.mediaObject = mediaObject;
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id for this request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(context, request);
	}

	/** QQ */
	Tencent tencent;

	public void initShare() {
		// The clients are created again on each share() call, replacing the previous ones.
		tencent = Tencent.createInstance(Constants.APP_ID_QQ, context);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		initWECHAT();
	}

	public void shareqq() {
		final Bundle params = new Bundle();
		int mExtarFlag = 1;
		params.putString("title", title);
		params.putString("imageUrl", img);
		params.putString("targetUrl", targeturl);
		params.putString("summary", summary);
		params.putString("appName", appName);
		params.putInt("req_type", 1);
		params.putInt("cflag", mExtarFlag);
		// The callbacks are empty, so the outcome of the QQ share is ignored.
		tencent.shareToQQ(NewDetailView.this, params, new IUiListener() {
			@Override
			public void onError(UiError error) {
			}

			@Override
			public void onComplete(Object response) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/** WECHAT */

	private IWXAPI api;

	/**
	 * Runs shareWEChat off the UI thread with the static scene value; the task returns null and
	 * defines no post-execute step.
	 */
	class AsyShare extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			shareWEChat(scene);
			return null;
		}
	}

	public void initWECHAT() {
		// The app id is registered right after the client is created; shareWEChat relies on api,
		// which stays null until this runs.
		api = WXAPIFactory.createWXAPI(context, Constants.APP_ID_WX, false);
		api.registerApp(Constants.APP_ID_WX);
	}

	public void shareWEChat(int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targeturl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = summary;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_logo);
		msg.thumbData = Util.bmpToByteArray(bmp, true);
		// The thumbnail bytes are taken before the bitmap is recycled; doing these in the other
		// order would read a bitmap that has been freed.
		bmp.recycle();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		// The scene value comes from the popup item, 0 or 1, and is passed through unchanged.
		req.scene = scene;
		api.sendReq(req);
	}
}
