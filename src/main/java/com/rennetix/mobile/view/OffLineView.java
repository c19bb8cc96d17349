/*
 * Lists news channels, each row with a checkbox, for choosing offline downloads. The list starts
 * empty, so the adapter draws nothing until initData's worker thread has read the channels and the
 * UI thread has swapped in the new list and notified the adapter. Tapping a row flips its
 * checkbox.
 */
package com.rennetix.mobile.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.manage.ChannelItem;
import com.rennetix.mobile.manage.ChannelManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载界面
 */
public class OffLineView extends BaseActivity{
	ListView listView;
	ItemAdapter itemAdapter;
	List<ChannelItem> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_offline);
		listView = (ListView)findViewById(R.id.list);
		list= new ArrayList<ChannelItem>();
		itemAdapter = new ItemAdapter();
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap anywhere on the row toggles the checkbox, so the box itself need not be
				// hit.
				CheckBox check = (CheckBox)view.findViewById(R.id.check_offline);
				if(check.isChecked()){
					check.setChecked(false);
				}else{
					check.setChecked(true);
				}
			}
		});
		initData();
	}
	public void initData(){
		try {
			 new Thread(new Runnable(){
				@Override
				public void run() {
					// The channels are read on the worker thread. The list reference is replaced
					// on the UI thread, right before notifyDataSetChanged.
					final List<ChannelItem> channels = ChannelManage.getManage().getNewChannel(shareData, null);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							list = channels;
							itemAdapter.notifyDataSetChanged();
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void backView(View view){
		onBackPressed();
	}
	// 自定义adapter
	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position rather than the channel; callers needing the item read list
			// directly.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so no state carries over from convertView.
			View view = getLayoutInflater().inflate(R.layout.view_item_offline, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.text_offline);
			holder.check = (CheckBox) view.findViewById(R.id.check_offline);
			view.setTag(holder);
			ChannelItem item = list.get(position);
			holder.text.setText(item.getName() + " ");
			// setSelected sets the selected state, which is separate from the checked state that a
			// tap toggles.
			holder.check.setSelected(true);
			return view;
		}

		private class ViewHolder {
			public TextView text;
			public CheckBox check;
		}
	}
}
