/*
 * Shows the current uid's saved articles as a paged list in an AutoListView, with pull-to-refresh
 * and load-more. refresh resets pagenow to 1, and load-more increments it. sendData fetches and
 * parses a page on a worker thread, then posts a Message whose what is the requested page and
 * whose obj is the list. The handler, on the main thread, replaces or extends listData and
 * notifies the adapter. initNew must run before initData, because initData uses listView and
 * listData.
 */
package com.rennetix.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.AutoListView;
import com.rennetix.mobile.common.LoadDataFromServer;
import com.rennetix.mobile.common.adapter.NewInfoAdapter;
import com.rennetix.mobile.manage.NewInfo;
import com.rennetix.mobile.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetSaveView extends BaseActivity {
	Context context;
	AutoListView listView;
	NewInfoAdapter infoAdapter;
	List<NewInfo> listData;
	Handler handler;
	/**
	 * pagenow counts from 1, while the request sends pagenow - 1, so page 1 is requested as
	 * page=0.
	 */
	int pagenow = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_save);
		try {
			// Any exception during setup is only printed, which can leave the screen partly built.
			initNew();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initNew() {
		context = mcontext;
		listView = (AutoListView) findViewById(R.id.list);
		listData = new ArrayList<NewInfo>();
	}

	public void initData() {
		if (handler == null) {
			// The no-argument Handler binds to the looper of the thread running initData, which is
			// the main thread when called from onCreate. The handler is created only once, even if
			// initData runs again.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The list can be empty, because sendData posts even when the request or
					// parsing fails.
					List<NewInfo> resultList = (List<NewInfo>) msg.obj;
					// msg.what is the reply's page. A load-more reply that a refresh overtook is
					// dropped, but still ends the loading state.
					if (msg.what != pagenow) {
						listView.onLoadComplete();
						return;
					}
					// Page 1 replaces the whole list, and any later page is appended.
					if (pagenow == 1) {
						listView.onRefreshComplete();
						listData.clear();
						listData.addAll(resultList);
					} else {
						listView.onLoadComplete();
						listData.addAll(resultList);
					}
					// Passes only this page's count. For example, a page that came back empty
					// reports 0.
					listView.setResultSize(resultList.size());
					infoAdapter.notifyDataSetChanged();
				}
			};
		}
		// A new adapter over the same listData is built on every initData call.
		infoAdapter = new NewInfoAdapter(listData);
		infoAdapter.setNewInfoAdapter(context, imageLoader, options,
				animateFirstListener);
		listView.setAdapter(infoAdapter);
		// 下拉刷新的监听器
		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		// 加载更多的监听器
		listView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// pagenow advances before the request and is not rolled back when that page comes
				// back empty. After an empty page 2, the next load asks for page 3.
				pagenow = pagenow + 1;
				sendData();
			}
		});
		// 点击的监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// Positions 0 and 1 both map to item 0, and any position n greater than 0 maps
					// to n - 1. For example, position 3 opens listData[2].
					int temp = position;
					if (position > 0) {
						temp = position - 1;
					}
					NewInfo info = listData.get(temp);
					// Appending "" turns a null id or url into the text "null" instead of a null
					// extra.
					String newid = info.getId() + "";
					String newurl = info.getDetailurl() + "";
					context.startActivity(new Intent(context,
							NewDetailView.class).putExtra("url", newurl)
							.putExtra("aid", newid));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Starts the first load as soon as the listeners are in place.
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void sendData() {
		// The page is captured at send time, so the reply carries the page it asked for. This lets
		// the handler drop a reply once pagenow has moved on.
		final int page = pagenow;
		final List<NewInfo> resultList = new ArrayList<NewInfo>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String tmp = LoadDataFromServer
							.doget(Constants.HTTP_ONE_LISTSAVE + "page="
									+ (page - 1) + "&uid=" + uid);
					JSONObject jb = new JSONObject(tmp);
					JSONArray ja = new JSONArray(jb.getString("list"));
					JSONObject ob = null;
					for (int i = 0; i < ja.length(); i++) {
						// Each item has its own try, so a malformed entry is skipped and the rest
						// of the page is kept.
						try {
							ob = ja.getJSONObject(i);
							NewInfo info = new NewInfo();
							info.setId(ob.getString("aid"));
							info.setTitle(ob.getString("title"));
							info.setPostdate(ob.getString("date"));
							info.setAuthor(ob.getString("from"));
							info.setDetailurl(ob.getString("staticUrl"));
							info.setDetailtype("");
							info.setImgurl(ob.getString("thumbnails"));
							info.setShow(ob.getString("show"));
							// Items whose show value is "4" are parsed but left out. commentCount
							// is read only for items that are kept.
							if (!"4".equals(ob.getString("show"))) {
								info.setComment(ob.getString("commentCount"));
								resultList.add(info);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Posting from finally guarantees a message for every request, so the list's
					// refresh or load state always ends. A failed request therefore yields an
					// empty list.
					handler.obtainMessage(page, resultList).sendToTarget();
				}
			}
		}).start();
	}

	public void refresh() {
		// The list is cleared at once, so it stays blank until page 1 arrives.
		listData.clear();
		infoAdapter.notifyDataSetChanged();
		pagenow = 1;
		sendData();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	public void backView(View v) {
		this.onBackPressed();
	}
}
