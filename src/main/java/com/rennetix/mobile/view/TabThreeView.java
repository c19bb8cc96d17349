/*
 * News list tab with pull-to-refresh and load-more paging. sendData fetches one page on a worker
 * thread, keeps the items whose show field is not "4", and posts the result to the handler tagged
 * with its page number, even when the fetch fails. The handler runs on the main thread and applies
 * only replies for the current pagenow: page 1 replaces listData, later pages append to it, and
 * then the adapter is notified. refresh resets to page 1, and each load-more raises pagenow before
 * it fetches.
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

public class TabThreeView extends BaseActivity {
    Context context;
    AutoListView listView;
    Handler handler;
    List<NewInfo> listData;
    NewInfoAdapter infoAdapter;
    /**
     * A page counter that starts at 1. Only the handler's comparison, refresh and the load
     * listener read or change it.
     */
    int pagenow = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_three);
        try {
            initNew();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    public void initNew() {
        // mcontext comes from BaseActivity. initNew must run before initData, which uses context,
        // listView and listData.
        context = mcontext;
        listView = (AutoListView) findViewById(R.id.list);
        listData = new ArrayList<NewInfo>();
    }

    public void initData() {
        // The handler is created only once, so a repeated initData call reuses it.
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    List<NewInfo> resultList = (List<NewInfo>) msg.obj;
                    // msg.what is the reply's page. A load-more reply that a refresh overtook is
                    // dropped, but still ends the loading state; page 1 replaces, later ones append.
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
                    // Receives the size of this page alone, not of listData, so an empty page
                    // passes 0.
                    listView.setResultSize(resultList.size());
                    infoAdapter.notifyDataSetChanged();
                }
            };
        }
        // The handler and refresh change listData and then notify this adapter.
        infoAdapter = new NewInfoAdapter(listData);
        infoAdapter.setNewInfoAdapter(context, imageLoader, options, animateFirstListener);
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
                // pagenow is raised before the request, so a later reply for the previous page no
                // longer matches and is dropped.
                pagenow++;
                sendData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    int p_id = position;
                    // Positions above 0 are shifted down by one, so positions 0 and 1 both open
                    // the first item and position 3 opens item 2. An index out of range is caught
                    // and printed.
                    if (p_id > 0) {
                        p_id = p_id - 1;
                    }
                    NewInfo info = listData.get(p_id);
                    String aid = "" + info.getId();
                    String url = "" + info.getDetailurl();


                    context.startActivity(new Intent(context, NewDetailView.class).putExtra("url", url).putExtra("aid", aid));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        refresh();
    }

    public void sendData() {
        // Each request fills its own list, which reaches the handler with the page it is for.
        final int page = pagenow;
        final List<NewInfo> resultList = new ArrayList<NewInfo>();

        // 启动一个线程来获取数据
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The URL ends with the zero-based page index: pagenow 1 requests suffix "0"
                    // and pagenow 3 requests suffix "2".
                    String tmp = LoadDataFromServer.doget(Constants.HTTP_ONE_OBJECT + (page - 1));
                    JSONObject object = new JSONObject(tmp);
                    JSONArray array = new JSONArray(object.getString("list"));
                    for (int i = 0; i < array.length(); i++) {
                        // Each item is parsed on its own, so a malformed entry is skipped without
                        // losing the rest of the page.
                        try {
                            JSONObject ob = array.getJSONObject(i);
                            NewInfo info = new NewInfo();
                            info.setId(ob.getString("aid"));
                            info.setTitle(ob.getString("title"));
                            info.setPostdate(ob.getString("date"));
                            info.setAuthor(ob.getString("from"));
                            info.setDetailurl(ob.getString("staticUrl"));
                            info.setDetailtype("");
                            info.setImgurl(ob.getString("images"));
                            info.setShow(ob.getString("show"));
                            // Items whose show value is "4" are left out. Any other item also
                            // needs commentCount, and if that key is missing the item is dropped.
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
                    // Posting in finally ends the list's refresh or loading state even after a
                    // failure. A failed fetch arrives as an empty or partial list.
                    handler.obtainMessage(page, resultList).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Clears the rows at once, before the new page arrives, and restarts at page 1. Any load-more
     * reply still pending then no longer matches pagenow.
     */
    public void refresh() {
        listData.clear();
        infoAdapter.notifyDataSetChanged();
        pagenow = 1;
        sendData();
    }
}
