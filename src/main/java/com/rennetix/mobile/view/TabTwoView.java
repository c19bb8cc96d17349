/*
 * Shows a list of Info items fetched from the server and opens VideoDetailView for the tapped one.
 * onCreate builds the list and its adapter, then refresh clears the list, sets the page to 1 and
 * calls sendData, which fetches and parses JSON on a worker thread into the shared resultList. The
 * worker's finally block always posts a message, so the main-thread Handler copies resultList into
 * listData, ends the list's refresh or load state and notifies the adapter even when the fetch
 * failed.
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
import com.rennetix.mobile.common.adapter.VideoInfoAdapter;
import com.rennetix.mobile.manage.Info;
import com.rennetix.mobile.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabTwoView extends BaseActivity {

	Context context;
	AutoListView listView;
	VideoInfoAdapter videoInfoAdapter;
	Handler handler;
	int pagenow = 1;
	/**
	 * listData backs the adapter and stays null until initNew runs; resultList holds only the
	 * latest fetch, written by the worker and read by the handler.
	 */
	List<Info> listData, resultList = new ArrayList<Info>();
	Info info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_two);
		try {
			initNew();
			// initNew must run first, because initData uses the listView and listData it assigns;
			// an exception in either is only printed.
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initNew() {
		context = mcontext;
		listView = (AutoListView) findViewById(R.id.list);
		listData = new ArrayList<Info>();
	}

	public void initData() {

		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Page 1 replaces the list's contents, while any other page appends to it.
					if (pagenow == 1) {
						listView.onRefreshComplete();
						listData.clear();
						listData.addAll(resultList);
					} else {
						listView.onLoadComplete();
						listData.addAll(resultList);
					}
					// Receives the size of this fetch alone, not the total list length.
					listView.setResultSize(resultList.size());
					videoInfoAdapter.notifyDataSetChanged();
				}
			};
		}

		// The adapter wraps listData itself, so the handler's changes appear after
		// notifyDataSetChanged.
		videoInfoAdapter = new VideoInfoAdapter(mcontext, listData,
				imageLoader, animateFirstListener, options);
		listView.setAdapter(videoInfoAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					int i = position;
					// Positions above 0 shift down by one: position 3 reads index 2, and positions
					// 0 and 1 both read index 0. An out-of-range index throws, and the exception
					// is printed and the tap ignored.
					if (position > 0) {
						i = position - 1;
					}
					Info info = listData.get(i);

					startActivity(new Intent(TabTwoView.this,
							VideoDetailView.class)
							.putExtra("type", info.getType())
							.putExtra("img", info.getImg()));

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		});

		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void sendData() {
		// Cleared on the caller's thread before the worker starts, so the handler never sees the
		// previous fetch's items.
		resultList.clear();

		new Thread(new Runnable() {
			public void run() {
				try {

					// throws on purpose for page 2, which then ends with an empty result
					if (pagenow == 2) {
						int i = 2 / 0;
					}

					String tmp = LoadDataFromServer
							.doget(Constants.HTTP_ONE_GET_TMP);
					JSONObject object = new JSONObject(tmp);
					JSONArray array = new JSONArray(object.getString("list"));
					for (int i = 0; i < array.length(); i++) {
						// An entry missing a key makes getString throw, so that entry alone is
						// skipped and the rest are still added.
						try {
							JSONObject ob = array.getJSONObject(i);
							info = new Info();
							info.setTitle(ob.getString("title"));
							info.setType(ob.getString("type"));
							info.setDescription(ob.getString("description"));

							info.setImg(ob.getString("img"));

							resultList.add(info);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Because it is in finally, the handler runs even after a failed fetch, with
					// whatever entries were parsed before the failure.
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	public void refresh() {
		listData.clear();
		pagenow = 1;
		sendData();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
