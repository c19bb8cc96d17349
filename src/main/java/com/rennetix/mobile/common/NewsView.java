/*
 * Runs the home news tab. init inflates the layout into the given view, connects the list's
 * refresh, load-more and tap callbacks, then builds the channel bar. Picking a channel stores its
 * id in channelId and calls refresh, which empties the list, resets pagenow to 1 and calls
 * sendData. sendData fetches and parses one page on a worker thread, then posts the result to the
 * main looper, where listData and the adapter are updated. channelId and pagenow are the shared
 * state: load-more raises pagenow, and a reply is used only while channelId still matches the
 * request.
 */
package com.rennetix.mobile.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.adapter.NewInfoAdapter;
import com.rennetix.mobile.manage.ChannelItem;
import com.rennetix.mobile.manage.ChannelManage;
import com.rennetix.mobile.manage.NewInfo;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.Logi;
import com.rennetix.mobile.util.ShareData;
import com.rennetix.mobile.view.BaseActivity;
import com.rennetix.mobile.view.NewDetailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home news: the bar of the user's selected channels and the news list of the chosen channel,
 * with pull to refresh, load more, and a tap that opens the article.
 */
public class NewsView extends LinearLayout {
	Context context;
	ShareData shareData;
	LinearLayout channelBar;
	AutoListView listView;
	NewInfoAdapter infoAdapter;
	List<ChannelItem> channels = new ArrayList<ChannelItem>();
	List<NewInfo> listData = new ArrayList<NewInfo>();
	/**
	 * Bound to the main looper so the worker thread in sendData can hand its result back to code
	 * that touches views.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	int channelId;
	/**
	 * One-based page counter; load sends page - 1 to the server.
	 */
	int pagenow = 1;

	public NewsView(Context context) {
		super(context);
	}

	public NewsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before init, which reads context and shareData and casts context to BaseActivity
	 * for the image loader.
	 */
	public void setContext(Context context) {
		this.context = context;
		shareData = new ShareData(context);
	}

	/**
	 * Builds the channel bar and the list inside the given view and loads the first channel.
	 */
	public void init(NewsView newsView) {
		View.inflate(context, R.layout.include_news, newsView);
		channelBar = (LinearLayout) newsView.findViewById(R.id.mRadioGroup_content);
		listView = (AutoListView) newsView.findViewById(R.id.list_new);
		infoAdapter = new NewInfoAdapter(listData);
		BaseActivity activity = (BaseActivity) context;
		infoAdapter.setNewInfoAdapter(context, activity.imageLoader, activity.options,
				activity.animateFirstListener);
		listView.setAdapter(infoAdapter);
		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		listView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				pagenow++;
				sendData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the list's pull-to-refresh header, so item rows are shifted by one:
				// position 3 opens listData index 2. The size check ignores the footer row, whose
				// position minus one equals listData.size().
				int p = position > 0 ? position - 1 : position;
				if (p < listData.size()) {
					NewInfo info = listData.get(p);
					context.startActivity(new Intent(context, NewDetailView.class)
							.putExtra("url", "" + info.getDetailurl())
							.putExtra("aid", "" + info.getId()));
				}
			}
		});
		initChannels();
	}

	/**
	 * Shows the selected channels from ChannelManage and loads the first of them.
	 */
	public void initChannels() {
		// Tab index i in channelBar always matches channels index i, since both are rebuilt
		// together here.
		channels = ChannelManage.getManage().getNewChannel(shareData, "1");
		// Clears the old tabs so a rebuild after the channel list changes does not add them twice.
		channelBar.removeAllViews();
		// unselected in the theme's text colour, selected in red, lighter at night
		TypedValue text = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.textColor, text, true);
		boolean night = Constants.STATUS_NIGHT.equals(shareData.getValue(Constants.STATUS_THTEME));
		// The first matching state set wins: selected tabs get the red, and the empty set matches
		// every other tab.
		ColorStateList colors = new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { night ? 0xffff6650 : 0xffd81e06, text.data });
		for (int i = 0; i < channels.size(); i++) {
			TextView textView = new TextView(context);
			textView.setText(channels.get(i).getName());
			textView.setTextColor(colors);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(24, 12, 24, 12);
			final int index = i;
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectChannel(index);
				}
			});
			channelBar.addView(textView);
		}
		// With no channels nothing is selected, and channelId and the list keep their earlier
		// values.
		if (!channels.isEmpty()) {
			selectChannel(0);
		}
	}

	/**
	 * index must be within channels; setSelected switches the tab to the selected colour of its
	 * ColorStateList.
	 */
	public void selectChannel(int index) {
		for (int i = 0; i < channelBar.getChildCount(); i++) {
			channelBar.getChildAt(i).setSelected(i == index);
		}
		channelId = channels.get(index).getId();
		refresh();
	}

	public void refresh() {
		// Emptying the list first makes the old channel's items disappear at once while page 1
		// loads.
		listData.clear();
		infoAdapter.notifyDataSetChanged();
		pagenow = 1;
		sendData();
	}

	/**
	 * Fetches page pagenow of the current channel; a reply for a channel no longer shown is dropped,
	 * but still ends the list's loading state.
	 */
	public void sendData() {
		// Captured now so the reply can be matched to the request even if the user switches
		// channel or loads more meanwhile.
		final int channel = channelId;
		final int page = pagenow;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<NewInfo> resultList = load(channel, page);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (channel != channelId) {
							// A stale load-more reply must still clear the footer's loading state;
							// a stale page-1 reply is skipped because the newer refresh will call
							// onRefreshComplete itself.
							if (page > 1) {
								listView.onLoadComplete();
							}
							return;
						}
						// Page 1 replaces the list, later pages are appended after it.
						if (page == 1) {
							listView.onRefreshComplete();
							listData.clear();
						} else {
							listView.onLoadComplete();
						}
						listData.addAll(resultList);
						// Called after addAll so its empty-list check sees the new count. A reply
						// of 10 rows keeps load-more on; 7 rows marks the list complete.
						listView.setResultSize(resultList.size());
						infoAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	/**
	 * Never throws: any failure gives an empty or partial list. If doget returns "", the
	 * JSONObject parse fails and the empty result ends loading as a last page.
	 */
	private List<NewInfo> load(int channel, int page) {
		List<NewInfo> resultList = new ArrayList<NewInfo>();
		try {
			String tmp = LoadDataFromServer.doget(Constants.HTTP_ONE_OBJECT + (page - 1)
					+ "&channel=" + channel);
			JSONArray array = new JSONObject(tmp).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				// A row with a missing field is logged and skipped; the other rows are kept.
				try {
					JSONObject ob = array.getJSONObject(i);
					// Rows whose show value is "4" are not listed at all.
					if ("4".equals(ob.getString("show"))) {
						continue;
					}
					NewInfo info = new NewInfo();
					info.setId(ob.getString("aid"));
					info.setTitle(ob.getString("title"));
					info.setPostdate(ob.getString("date"));
					info.setAuthor(ob.getString("from"));
					info.setDetailurl(ob.getString("staticUrl"));
					info.setImgurl(ob.getString("images"));
					info.setShow(ob.getString("show"));
					info.setComment(ob.getString("commentCount"));
					resultList.add(info);
				} catch (Exception e) {
					Logi.p(e);
				}
			}
		} catch (Exception e) {
			Logi.p(e);
		}
		return resultList;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this result code rebuilds the bar, which then selects and loads the first channel
		// again.
		if (resultCode == Constants.CHANNELRESULT) {
			initChannels();
		}
	}
}
