/*
 * BaseAdapter over a list of Info rows for the video screens. getView inflates view_video_item_1
 * once per recycled row, keeps its four views in a ViewHolder tag, and on each bind sets title,
 * description and time and starts the image load. getItemId is simply the position.
 */
package com.rennetix.mobile.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.manage.Info;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

/**
 * Rows of videos or video categories: title, description or time, and image. Keeps the caller's
 * list, so changes show after notifyDataSetChanged.
 */
public class VideoInfoAdapter extends BaseAdapter {
	Context context;
	List<Info> mlistData;
	ImageLoader imageLoader;
	ImageLoadingListener animateFirstListener;
	DisplayImageOptions options;

	public VideoInfoAdapter(Context context, List<Info> listData, ImageLoader imageLoader,
			ImageLoadingListener animateFirstListener, DisplayImageOptions options) {
		this.context = context;
		this.mlistData = listData;
		this.imageLoader = imageLoader;
		this.animateFirstListener = animateFirstListener;
		this.options = options;
	}

	@Override
	public int getCount() {
		return mlistData.size();
	}

	@Override
	public Object getItem(int position) {
		return mlistData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is nothing to recycle; otherwise the holder stored
		// in the tag saves four findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_video_item_1, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.text_new_title1);
			holder.description = (TextView) convertView.findViewById(R.id.text_item_author);
			holder.time = (TextView) convertView.findViewById(R.id.text_time);
			holder.image = (ImageView) convertView.findViewById(R.id.img_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Info info = mlistData.get(position);
		// Every field is set on each bind so a recycled row never shows the previous item's text.
		holder.title.setText(info.getTitle());
		holder.description.setText(info.getDescription());
		holder.time.setText(info.getTime());
		// The image loads in the background; calling displayImage again on a recycled ImageView
		// replaces its earlier request, so rows do not show stale images.
		imageLoader.displayImage(info.getImg(), holder.image, options, animateFirstListener);
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		TextView description;
		TextView time;
		ImageView image;
	}
}
