/*
 * Shows a video player above a paged list of one category's videos and plays the tapped item. The
 * category comes from the "type" extra; refresh and load-more from AutoListView set pagenow and
 * call sendData, which fetches that page on a worker thread into a fresh list and posts it to the
 * Handler tagged with its page number. The Handler replaces the list for page 1 and appends for
 * later pages. Rotation hides or shows the bottom list and resizes the player.
 */
package com.rennetix.mobile.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.AutoListView;
import com.rennetix.mobile.common.CallBackPlay;
import com.rennetix.mobile.common.LoadDataFromServer;
import com.rennetix.mobile.common.MVideoView;
import com.rennetix.mobile.common.adapter.VideoInfoAdapter;
import com.rennetix.mobile.manage.Info;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.Logi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDetailView extends BaseActivity {

	Context context;
	AutoListView listView;
	VideoInfoAdapter videoDetailAdapter;
	Handler handler;
	int pagenow = 1;
	boolean first = true;
	List<Info> listData = new ArrayList<Info>();
	MVideoView mVideoView;
	ImageView img_src;
	String img = "";
	String type = "";
	String url;
	LinearLayout li_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.view_videodetail);
		initView();
		initData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logi.i("onConfigurationChanged" + newConfig.orientation);
		super.onConfigurationChanged(newConfig);

		// Both values are in pixels, read from the resources' display metrics.
		int h = getScreen(context).heightPixels;
		int w = getScreen(context).widthPixels;

		// In landscape the bottom list is hidden and the video is scaled to the full screen.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			li_bottom.setVisibility(View.GONE);
			mVideoView.setVideoScale(w, h);
		} else {
			// Adding 0.5 before truncating rounds to the nearest pixel, so 200.6 becomes 201; the
			// width stays the full screen width.
			h = (int) (getResources().getDimension(R.dimen.video_height) + 0.5);
			int top = (int) (getResources().getDimension(R.dimen.video_margin_top) + 0.5);
			mVideoView.setVideoScale(w, h);
			mVideoView.setmBottomView(top);
			li_bottom.setVisibility(View.VISIBLE);
		}
	}

	public static DisplayMetrics getScreen(Context context) {
		// The resources' own metrics hold the current width and height.
		return context.getResources().getDisplayMetrics();
	}

	public void initView() {
		img_src = (ImageView) findViewById(R.id.img_src);
		String img = getIntent().getStringExtra("img");
		// The thumbnail is shown over the player until playback is prepared or reports caching
		// progress.
		if (!TextUtils.isEmpty(img)) {
			imageLoader.displayImage(img, img_src, options, animateFirstListener);
		}
		mVideoView = (MVideoView) findViewById(R.id.video_2);
		li_bottom = (LinearLayout) findViewById(R.id.li_bottom);
		listView = (AutoListView) findViewById(R.id.list);
		videoDetailAdapter = new VideoInfoAdapter(context, listData,
				imageLoader, animateFirstListener, options);
		listView.setAdapter(videoDetailAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same offset as in the other list: position 3 plays index 2, and positions 0 and
				// 1 both play index 0.
				int i = position;
				if (position > 0) {
					i = position - 1;
				}
				playurl(i);
			}
		});

		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The list sendData built for that request.
					List<Info> resultList = (List<Info>) msg.obj;
					// msg.what is the reply's page. A load-more reply that a refresh overtook is
					// dropped, but still ends the loading state.
					if (msg.what != pagenow) {
						listView.onLoadComplete();
						return;
					}
					if (pagenow == 1) {
						listView.onRefreshComplete();
						listData.clear();
						listData.addAll(resultList);
					} else {
						listView.onLoadComplete();
						listData.addAll(resultList);
					}
					listView.setResultSize(resultList.size());
					videoDetailAdapter.notifyDataSetChanged();

					if (first) {
						first = false;
					}

				}
			};
		}

		mVideoView.setCallBackPlay(new CallBackPlay() {
			public void onPrepared(long length_file, int length_Duration) {
				img_src.setVisibility(View.GONE);
			}

			@Override
			public void download(String text, long cachepercent) {
				img_src.setVisibility(View.GONE);
			}

			@Override
			public void cach_finsh(long length_file) {
			}

			@Override
			public void cach_error() {
			}
		});

		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		listView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				Logi.i("LoadListener");
				// The page is advanced before sendData, so the reply is tagged with the new page;
				// pagenow 2 requests server page 1.
				pagenow++;
				sendData();
			}
		});
	}

	public void refresh() {
		// Resetting to 1 makes any outstanding load-more reply carry a different page, so the
		// handler drops it.
		pagenow = 1;
		sendData();
	}

	public void initData() {
		if (getIntent().getStringExtra("url") != null) {
			url = getIntent().getStringExtra("url");
		}
		if (getIntent().getStringExtra("type") != null) {
			type = getIntent().getStringExtra("type");
		}

		refresh();
	}

	public void sendData() {
		// The page is captured once, so a later change to pagenow cannot alter this request's URL
		// or tag. Each call also gets its own list, so concurrent requests never mix results.
		final int page = pagenow;
		final List<Info> resultList = new ArrayList<Info>();
		new Thread(new Runnable() {
			public void run() {
				try {
					// The server page is zero-based: pagenow 1 sends page=0.
					String tmp = LoadDataFromServer
							.doget(Constants.HTTP_ONE_GET_VIDEO + "category="
									+ type + "&page=" + (page - 1));

					JSONObject object = new JSONObject(tmp);
					JSONArray array = new JSONArray(object.getString("list"));
					for (int i = 0; i < array.length(); i++) {
						try {
							JSONObject ob = array.getJSONObject(i);
							Info info = new Info();
							info.setTitle(ob.getString("title"));
							// "date" is stored as the time and "videoUrls" as spring, which
							// playurl later reads.
							info.setTime(ob.getString("date"));
							info.setSpring(ob.getString("videoUrls"));

							info.setImg(ob.getString("thumbnails"));

							resultList.add(info);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs in finally, so the handler always gets a reply, possibly an empty list,
					// and the list's loading state ends.
					handler.obtainMessage(page, resultList).sendToTarget();
				}
			}
		}).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logi.i("mVideoView.onDestroy");
		mVideoView.onDestroy();
	}

	private void playurl(int pos) {
		try {
			img_src.setVisibility(View.GONE);
			// The current player is released before the next address is started.
			mVideoView.onDestroy();
			String videoUrls = listData.get(pos).getSpring();
			// Only the first comma-separated address is played: "a.mp4,b.mp4" plays "a.mp4".
			if (videoUrls.contains(",")) {
				url = videoUrls.split(",")[0];
			} else {
				url = videoUrls;
			}
			Logi.i("playurl " + url);
			if (url.equals("")) {
				Toast.makeText(context, "源视频不存在", Toast.LENGTH_SHORT).show();
			} else {
				// The 500 ms pause happens on a worker thread, so the main thread is not blocked;
				// startPlay is then posted back to the UI thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(500);
						} catch (Exception e) {

						}
						runOnUiThread(new Runnable() {
							public void run() {
								mVideoView.startPlay(mcontext, url);
							}
						});
					}
				}).start();
			}
		} catch (Exception e) {
			// Any exception, such as an out-of-range index, shows the failure toast instead.
			Toast.makeText(context, "播放失败", Toast.LENGTH_LONG).show();
		}
	}
}
