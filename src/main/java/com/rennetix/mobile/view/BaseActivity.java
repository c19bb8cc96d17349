package com.rennetix.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.rennetix.mobile.R;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.ShareData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Base of the app's screens: stored settings, the logged-in user id, the shared image loader and
 * the day or night theme, applied before the screen's views are made.
 */
public class BaseActivity extends Activity {
	public ShareData shareData;
	public Context mcontext;
	public String uid;
	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	public ImageLoadingListener animateFirstListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mcontext = this;
		shareData = new ShareData(this);
		applyTheme(this, shareData);
		super.onCreate(savedInstanceState);
		uid = shareData.getValue(Constants.LOGIN_USERID);
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		animateFirstListener = new SimpleImageLoadingListener();
	}

	/**
	 * Sets AppTheme.night when the stored STATUS_THTEME is STATUS_NIGHT, else AppTheme.day.
	 */
	public static void applyTheme(Activity activity, ShareData shareData) {
		if (Constants.STATUS_NIGHT.equals(shareData.getValue(Constants.STATUS_THTEME))) {
			activity.setTheme(R.style.AppTheme_night);
		} else {
			activity.setTheme(R.style.AppTheme_day);
		}
	}
}
