/*
 * Account and settings tab: it shows either a login panel or the stored nickname, runs QQ, WeChat
 * and Weibo sign-in, and opens the feedback, activity, offline, notice and settings screens. The
 * stored LOGIN_USERNAME value decides which panel shows, and setlogin reads it on every onResume.
 * When that value is empty, the social SDKs are set up on a background thread after a pause, or at
 * once by whichever login button is tapped first. A QQ or Weibo login ends in a profile request
 * whose reply calls bind to fetch and store the server user id, stores the nickname and re-runs
 * setlogin. Night mode flips a stored theme value and recreates the parent activity, and initnight
 * applies that value when the tab is created.
 */
package com.rennetix.mobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.LoadDataFromServer;
import com.rennetix.mobile.util.AccessTokenKeeper;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.Logi;
import com.rennetix.mobile.util.UsersAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class TabFourView extends BaseActivity {
    Context context = this;
    IWXAPI api;
    ImageView img_tabfour_head, img_view_night;
    TextView tv, text_view_night, text_nick;
    /**
     * li_four_head holds the nickname and li_four_login holds the login buttons. setlogin makes
     * one of them VISIBLE and sets the other to GONE.
     */
    LinearLayout li_four_head, li_four_login;
    /**
     * api, tencent, mSsoHandler and weiboLogin stay null until initweichat_qq_weibo runs. For that
     * reason every login handler calls that method before it uses them, and onActivityResult
     * checks mSsoHandler for null.
     */
    Tencent tencent;
    SsoHandler mSsoHandler;
    WeiBoLogin weiboLogin;
    /**
     * Button labels only, kept apart from Constants.STATUS_NIGHT and STATUS_DAY, which are the
     * stored theme values. initnight shows STATUS_DAY while the night theme is on, so the label
     * names the mode that a tap switches to.
     */
    final String STATUS_NIGHT = "夜间";
    final String STATUS_DAY = "白天";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_four);

        img_tabfour_head = (ImageView) findViewById(R.id.img_tabfour_head);
        img_view_night = (ImageView) findViewById(R.id.img_view_night);
        text_view_night = (TextView) findViewById(R.id.text_view_night);
        text_nick = (TextView) findViewById(R.id.text_nick);
        li_four_head = (LinearLayout) findViewById(R.id.li_four_head);
        li_four_login = (LinearLayout) findViewById(R.id.li_four_login);
        // This default label is overwritten at once by initnight whenever the stored theme is
        // night.
        text_view_night.setText(STATUS_NIGHT);
        img_tabfour_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Must come after the findViewById calls, because initnight changes the selected state and
        // text of those views.
        initnight();
    }

    /**
     * Set only by the delayed worker once setup has finished, and read only by
     * delayinitweichat_qq_weibo to avoid starting another worker. A second worker started before
     * the flag is set does no extra setup, because the setup method is synchronized and returns
     * once weiboLogin exists.
     */
    boolean hasinit = false;

    /**
     * 初始化微信，qq，微博
     */
    private void delayinitweichat_qq_weibo() {
        if (!hasinit) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Setup runs on a worker thread after a 1300 ms pause. A login tap before
                        // then runs the setup itself, on the UI thread.
                        Thread.sleep(1300);
                    } catch (Exception e) {
                    }
                    // This call is synchronized with the calls made by the login buttons, so
                    // whichever runs first does the setup and the other returns at once.
                    initweichat_qq_weibo();
                    hasinit = true;
                }
            }).start();
        }
    }

    /**
     * 初始化微信，qq，微博. Runs once: weiboLogin is set last, so a later call returns at once.
     */
    private synchronized void initweichat_qq_weibo() {
        if (weiboLogin != null) {
            return;
        }
        // The WeChat API is registered under APP_ID_WX here, before loginwechat can send its auth
        // request through it.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID_WX);
        tencent = Tencent.createInstance(Constants.APP_ID_QQ, context);
        api.registerApp(Constants.APP_ID_WX);
        // AuthInfo takes the app key, the redirect URL and a comma-separated scope list. UsersAPI
        // in WeiBoLogin is built with the same key string.
        AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        // This must stay the last assignment, because a non-null weiboLogin is what marks the
        // setup as done.
        weiboLogin = new WeiBoLogin(this);
    }

    /**
     * 微博登录
     *
     * @param view
     */
    public void loginweibo(View view) {
        initweichat_qq_weibo();
        // weiboLogin is the listener for the SSO result, which comes back through onActivityResult
        // into mSsoHandler.authorizeCallBack.
        mSsoHandler.authorizeClientSso(weiboLogin);
    }

    /**
     * 手机号登录
     *
     * @param view
     */
    public void loginmobile(View view) {
        startActivity(new Intent(context, RegView.class));
    }

    /**
     * QQ登录
     *
     * @param view
     */
    public void loginqq(View view) {
        initweichat_qq_weibo();
        // If the Tencent session is still valid, the tap does nothing: no login starts and the
        // profile is not fetched again.
        if (!tencent.isSessionValid()) {
            Log.i("loginqq--------------------------------------------------------------------", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            // loginListener receives the result, both here and through
            // Tencent.onActivityResultData in onActivityResult.
            tencent.login(this, "all", loginListener);
        }
    }

    /**
     * Copies access_token, expires_in and openid from a QQ login reply into the Tencent instance,
     * so that updateUserInfo's getQQToken uses them. The token and openid are set only when all
     * three values are non-empty. A missing key throws, the exception is swallowed, and the
     * instance keeps its earlier token.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        String token = null;
        String expires = null;
        String openId = null;
        try {
            token = jsonObject.getString("access_token");
            expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * An anonymous subclass that overrides nothing, so it behaves exactly like BaseUiListener.
     */
    IUiListener loginListener = new BaseUiListener() {
    };

    /**
     * Only onComplete acts. A cancelled or failed login is ignored, so the login panel stays
     * shown.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            try {
                // Concatenating with "" turns the SDK reply into text and parses it again. A null
                // reply becomes the text "null", which throws JSONException, and that exception is
                // only logged.
                JSONObject object = new JSONObject(response + "");
                initOpenidAndToken(object);
                // Must follow initOpenidAndToken, because updateUserInfo builds its request from
                // tencent.getQQToken.
                updateUserInfo();
            } catch (JSONException e) {
                Logi.p(e);
            }
        }

        @Override
        public void onError(UiError e) {
        }
    }

    /**
     * Requests the QQ profile with the current token. The listener's reply drives the binding, the
     * nickname storage and the panel switch.
     */
    private void updateUserInfo() {
        QQToken qqToken = tencent.getQQToken();
        UserInfo mInfo = new UserInfo(this, qqToken);
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(final Object response) {
                try {
                    try {
                        String openid = ((JSONObject) response).getString("openid");
                        // bind runs before the nickname is read. A reply that lacks nickname
                        // therefore still starts the bind, but it leaves LOGIN_USERNAME unchanged
                        // and does not call setlogin.
                        bind(Constants.HTTP_ONE_USERBING_QQ + openid);
                        String nickname = ((JSONObject) response).getString("nickname");
                        shareData.putValue(Constants.LOGIN_USERNAME, nickname);
                        setlogin();
                    } catch (JSONException e) {
                        Logi.p(e);
                    }
                } catch (Exception e) {
                    Logi.p(e);
                }
            }

            @Override
            public void onError(UiError e) {
            }

            @Override
            public void onCancel() {
            }

        };
        mInfo.getUserInfo(listener);
        if (tencent != null && tencent.isSessionValid()) {
            new IUiListener() {

                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    JSONObject json = (JSONObject) response;
                    Log.i("\\t", "" + json);
                    Toast.makeText(context, json + "", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel() {

                }
            };
        }
    }

    /**
     * 微信登录
     *
     * @param view
     */
    public void loginwechat(View view) {
        initweichat_qq_weibo();
        // If the WeChat app is missing, only a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "需要安装微信哦", Toast.LENGTH_LONG).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // state gets a fresh value for each request, taken from the wall clock in
            // milliseconds.
            req.state = System.currentTimeMillis() + "";
            api.sendReq(req);
        }
    }

    public void to_head(View view) {
    }

    /**
     * A placeholder handler that shows a short toast centred on the screen and moved 10 pixels
     * down.
     */
    public void showtoast(View view) {
        Toast toast = Toast.makeText(TabFourView.this, "开发中...", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.show();
    }

    /**
     * 意见反馈
     *
     * @param view
     */
    public void on_tabfour_feedback(View view) {
        startActivity(new Intent(this, FeedBackView.class));
    }

    /**
     * 热点活动
     *
     * @param view
     */
    public void on_tabfour_activity(View view) {
        // The page name is appended to the WEB_USER_FILE base, and the result is passed to
        // Web_View as the "url" extra.
        String url = Constants.WEB_USER_FILE + "activity.html";
        startActivity(new Intent(this, Web_View.class).putExtra("url", url));
    }

    /**
     * 离线下载
     *
     * @param view
     */
    public void OffLine(View view) {
        startActivity(new Intent(context, OffLineView.class));
    }

    /**
     * 消息推送
     *
     * @param view
     */
    public void on_tabfour_notice(View view) {
        startActivity(new Intent(this, NoticeView.class));
    }

    /**
     * 保存模式
     *
     * @param view
     */
    public void setsave(View view) {
        startActivity(new Intent(this, SetSaveView.class));
    }

    /**
     * 菜单设置
     *
     * @param view
     */
    public void setmenu(View view) {
        startActivity(new Intent(this, SetMenuView.class));
    }

    /**
     * Chooses the panel from the stored nickname. An empty value shows the login buttons and
     * starts the delayed SDK setup; any other value shows the nickname. Called from onResume and
     * after each QQ or Weibo profile reply.
     */
    public void setlogin() {
        if (shareData.getValue(Constants.LOGIN_USERNAME).equals("")) {
            Logi.i("delayinitweichat_qq_weibo...to");
            delayinitweichat_qq_weibo();
            li_four_login.setVisibility(View.VISIBLE);
            li_four_head.setVisibility(View.GONE);
        } else {
            Logi.i("no init ");
            li_four_head.setVisibility(View.VISIBLE);
            li_four_login.setVisibility(View.GONE);
            text_nick.setText(shareData.getValue(Constants.LOGIN_USERNAME));
        }
    }

    /**
     * 夜间模式
     *
     * @param view
     */
    @SuppressLint("NewApi")
    public void setnight(View view) {
        // Activity.recreate exists only from API 11, after GINGERBREAD_MR1. Older devices just
        // get a toast.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Any stored value other than the night value counts as day, so the first tap on an
            // unset theme switches to night.
            if (shareData.getValue(Constants.STATUS_THTEME).equals(Constants.STATUS_NIGHT)) {
                shareData.putValue(Constants.STATUS_THTEME, Constants.STATUS_DAY);// 状态
            } else {
                shareData.putValue(Constants.STATUS_THTEME, Constants.STATUS_NIGHT);
            }
            shareData.putValue("firsttheme", "true");
            // Recreates getParent(), the activity hosting this tab, rather than this one.
            // initnight reads the new stored value when this tab's onCreate runs again.
            getParent().recreate();
        } else {
            Toast.makeText(context, "暂不支持该机型", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Applies the stored theme. The night value selects the night style, marks both images
     * selected and sets the label to STATUS_DAY. Any other value falls back to the day style.
     */
    private void initnight() {
        if (shareData.getValue(Constants.STATUS_THTEME).equals(Constants.STATUS_NIGHT)) {
            setTheme(R.style.AppTheme_night);
            img_tabfour_head.setSelected(true);
            img_view_night.setSelected(true);
            text_view_night.setText(STATUS_DAY);
        } else {
            setTheme(R.style.AppTheme_day);
            img_tabfour_head.setSelected(false);
            text_view_night.setText(STATUS_NIGHT);
            img_view_night.setSelected(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with the CHANNELRESULT code are not handled here. Other codes go to the Tencent
        // SDK when they match its login codes, and otherwise to the Weibo handler.
        if (requestCode != Constants.CHANNELRESULT) {
            // 11101 and 10102 are the Tencent SDK login request codes
            if (requestCode == 11101 || requestCode == 10102) {
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            } else {
                // mSsoHandler is null until the SDK setup runs, so any earlier result goes to no
                // handler.
                if (mSsoHandler != null) {
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a nickname stored while the tab was in the background shows up
        // on return.
        setlogin();
    }

    /**
     * Receives the Weibo SSO result. A valid token is saved with AccessTokenKeeper and used to
     * request the user's profile; the reply binds the uid, stores the name and refreshes the
     * panels.
     */
    class WeiBoLogin implements WeiboAuthListener {
        private Oauth2AccessToken mAccessToken;
        private AuthInfo mAuthInfo;
        /**
         * The context passed in, which hides the activity's own context field inside this class.
         */
        private Context context;
        private UsersAPI mUsersAPI;

        public WeiBoLogin(Context context) {
            this.context = context;
        }

        @Override
        public void onComplete(Bundle values) {
            // The token is parsed from the callback bundle. An invalid session skips both the save
            // and the profile request, with no message shown.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mUsersAPI = new UsersAPI(context, "YOUR_WEIBO_APP_KEY", mAccessToken);
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(context, mAccessToken);
                // getUid returns text, and parseLong throws NumberFormatException if that text is
                // not numeric.
                long uid = Long.parseLong(mAccessToken.getUid());
                mUsersAPI.show(uid, mListener);
            }
        }

        private RequestListener mListener = new RequestListener() {
            @Override
            public void onComplete(String response) {
                // Empty replies are ignored. uid and name are both read before bind is called, so
                // a reply missing either one is only logged and changes nothing.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String uid = object.getString("uid");
                        String nickname = object.getString("name");
                        bind(Constants.HTTP_ONE_USERBING_WB + uid);
                        shareData.putValue(Constants.LOGIN_USERNAME, nickname);
                        setlogin();
                    } catch (Exception e) {
                        Logi.p(e);
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
            }
        };

        @Override
        public void onWeiboException(WeiboException e) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Calls the given URL on a new thread and stores the "uid" field of the JSON reply as
     * LOGIN_USERID. A network or parse failure is logged and leaves LOGIN_USERID as it was.
     * Callers go on to setlogin without waiting, so the id may be stored after the panel has
     * changed.
     */
    public void bind(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmp = LoadDataFromServer.doget(url);
                    JSONObject object = new JSONObject(tmp);
                    String uid = object.getString("uid");
                    shareData.putValue(Constants.LOGIN_USERID, uid);
                } catch (Exception e) {
                    Logi.p(e);
                }
            }
        }).start();
    }
}
