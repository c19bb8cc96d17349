/*
 * Binds a list of NewInfo records to rows of a list view by showing one section of a shared row
 * layout, picked by each record's show code, and filling its text and images. The caller builds
 * the adapter with the list and must then call setNewInfoAdapter before any row is drawn, because
 * getView inflates with the stored context and loads images through the stored imageLoader,
 * options and listener. getView reuses row views through a ViewHolder kept in the view tag.
 * Unknown show codes change no visibility, so a reused row keeps whatever section it showed
 * before. Clicking a carousel slide starts NewDetailView with a URL and id taken from the first
 * list item.
 */
package com.rennetix.mobile.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.GalleryAdapter;
import com.rennetix.mobile.common.SlidingNewView;
import com.rennetix.mobile.manage.NewInfo;
import com.rennetix.mobile.util.Logi;
import com.rennetix.mobile.view.NewDetailView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;
import java.util.TimerTask;

public class NewInfoAdapter extends BaseAdapter {


	Context context;
	/**
	 * Only a reference to the caller's list is kept, so getCount, getItem, getView and the
	 * carousel click handler all read that same list.
	 */
	List<NewInfo> mlistData;

	/**
	 * Stays null until setNewInfoAdapter runs; binding an image row before then throws, and the
	 * outer catch in getView swallows it.
	 */
	ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	LinearLayoutManager linearLayoutManagerStock;
	GalleryAdapter mAdapter;
	Handler handler;
	TimerTask task;

	ViewHolder holder;

	int cp = 10;



	/**
	 * Takes only the data; the context and image-loading setup arrive later through
	 * setNewInfoAdapter.
	 */
	public NewInfoAdapter(List<NewInfo> listData) {
		mlistData = listData;

	}

	/**
	 * Must be called before the adapter is attached, since getView uses all four values while
	 * binding rows.
	 */
	public void setNewInfoAdapter(Context context, ImageLoader imageLoader,
								  DisplayImageOptions options, ImageLoadingListener animateFirstListener) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.animateFirstListener = animateFirstListener;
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
		// Returns the row position as the id, so an id follows the position rather than the record
		// when the list changes.
		return position;
	}

    //动态赋值
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A fresh row is inflated and every section's views are looked up once; a recycled row
		// gets its holder back from the tag instead.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_new_item, null);


			holder = new ViewHolder();
			holder.li_new_0 = (LinearLayout) convertView
					.findViewById(R.id.li_new_0);
			holder.li_new_1 = (LinearLayout) convertView
					.findViewById(R.id.li_new_1);
			holder.li_new_2 = (LinearLayout) convertView
					.findViewById(R.id.li_new_2);
			holder.li_new_3 = (LinearLayout) convertView
					.findViewById(R.id.li_new_3);
			holder.li_new_100 = (LinearLayout) convertView
					.findViewById(R.id.li_new_100);
			holder.li_new_4 = (SlidingNewView) convertView
					.findViewById(R.id.li_new_4);
			holder.li_new_5 = (LinearLayout) convertView.findViewById(R.id.li_new_5);

			holder.text_new_0_title = (TextView) convertView
					.findViewById(R.id.text_new_0_title);
			holder.text_new_1_title = (TextView) convertView
					.findViewById(R.id.text_new_1_title);
			holder.text_new_2_title = (TextView) convertView
					.findViewById(R.id.text_new_2_title);
			holder.text_new_3_title = (TextView) convertView
					.findViewById(R.id.text_new_3_title);
			holder.text_new_5_title = (TextView) convertView
					.findViewById(R.id.text_new_5_title);
			holder.text_new_0_author = (TextView) convertView
					.findViewById(R.id.text_new_0_author);
			holder.text_new_1_author = (TextView) convertView
					.findViewById(R.id.text_new_1_author);
			holder.text_new_2_author = (TextView) convertView
					.findViewById(R.id.text_new_2_author);
			holder.text_new_3_author = (TextView) convertView
					.findViewById(R.id.text_new_3_author);
			holder.text_new_5_author = (TextView) convertView
					.findViewById(R.id.text_new_5_author);
			holder.text_new_0_commentnum = (TextView) convertView
					.findViewById(R.id.text_new_0_commentnum);
			holder.text_new_1_commentnum = (TextView) convertView
					.findViewById(R.id.text_new_1_commentnum);
			holder.text_new_2_commentnum = (TextView) convertView
					.findViewById(R.id.text_new_2_commentnum);
			holder.text_new_3_commentnum = (TextView) convertView
					.findViewById(R.id.text_new_3_commentnum);
			holder.text_new_5_commentnum = (TextView) convertView
					.findViewById(R.id.text_new_5_commentnum);

			holder.img_new_1_0 = (ImageView) convertView
					.findViewById(R.id.img_new_1_0);
			holder.img_new_1_1 = (ImageView) convertView
					.findViewById(R.id.img_new_1_1);
			holder.img_new_1_2 = (ImageView) convertView
					.findViewById(R.id.img_new_1_2);
			holder.img_new_2 = (ImageView) convertView
					.findViewById(R.id.img_new_2);
			holder.img_new_3 = (ImageView) convertView
					.findViewById(R.id.img_new_3);
			holder.img_new_5 = (ImageView) convertView.findViewById(R.id.img_new_5);

			// Storing the holder on the view lets the else branch skip the findViewById calls when
			// this row is reused.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding, such as a null show field or too few comma-separated URLs,
		// is printed and the row is returned partly bound.
		try {

			convertView.setId(position);
			NewInfo nInfo = mlistData.get(position);
			String show = nInfo.getShow();
			// Show "0" is text only: it sets title, comment count and author, with no image.
			if ("0".equals(show)) {
				holder.li_new_0.setVisibility(View.VISIBLE);
				holder.li_new_1.setVisibility(View.GONE);
				holder.li_new_2.setVisibility(View.GONE);
				holder.li_new_3.setVisibility(View.GONE);
				holder.li_new_4.setVisibility(View.GONE);
				holder.li_new_5.setVisibility(View.GONE);
				holder.li_new_100.setVisibility(View.GONE);
				holder.text_new_0_title.setText(nInfo.getTitle());
				holder.text_new_0_commentnum.setText(nInfo.getComment());
				holder.text_new_0_author.setText(nInfo.getAuthor());
			}
			if ("1".equals(show)) {
				holder.li_new_0.setVisibility(View.GONE);
				holder.li_new_1.setVisibility(View.VISIBLE);
				holder.li_new_2.setVisibility(View.GONE);
				holder.li_new_3.setVisibility(View.GONE);
				holder.li_new_100.setVisibility(View.GONE);
				holder.li_new_4.setVisibility(View.GONE);
				holder.li_new_5.setVisibility(View.GONE);
				holder.text_new_1_title.setText(nInfo.getTitle());
				holder.text_new_1_commentnum.setText(nInfo.getComment());
				holder.text_new_1_author.setText(nInfo.getAuthor());
				// The three images are loaded only when imgurl has a comma; otherwise a reused row
				// keeps its old pictures. With "a,b" the first two load and tmp[2] throws, which
				// the inner catch prints.
				if (nInfo.getImgurl().contains(",")) {
					String[] tmp = nInfo.getImgurl().split(",");
					try {
						imageLoader.displayImage(tmp[0], holder.img_new_1_0,
								options, animateFirstListener);
						imageLoader.displayImage(tmp[1], holder.img_new_1_1,
								options, animateFirstListener);
						imageLoader.displayImage(tmp[2], holder.img_new_1_2,
								options, animateFirstListener);
					} catch (Exception el) {
						el.printStackTrace();
					}
				}
			}
			if ("2".equals(show)) {
				holder.li_new_0.setVisibility(View.GONE);
				holder.li_new_1.setVisibility(View.GONE);
				holder.li_new_2.setVisibility(View.VISIBLE);
				holder.li_new_3.setVisibility(View.GONE);
				holder.li_new_100.setVisibility(View.GONE);
				holder.li_new_4.setVisibility(View.GONE);
				holder.li_new_5.setVisibility(View.GONE);
				holder.text_new_2_title.setText(nInfo.getTitle());
				holder.text_new_2_commentnum.setText(nInfo.getComment());
				holder.text_new_2_author.setText(nInfo.getAuthor());
				// Shows the URL before the first comma, or the whole string when there is no
				// comma, e.g. "x.jpg,y.jpg" loads "x.jpg".
				String tmp = nInfo.getImgurl();
				if (nInfo.getImgurl().contains(",")) {
					tmp = nInfo.getImgurl().split(",")[0];
				}
				imageLoader.displayImage(tmp, holder.img_new_2, options,
						animateFirstListener);
			}
			// Show "3" binds like show "2" but into the li_new_3 section and its own image view.
			if ("3".equals(show)) {
				holder.li_new_0.setVisibility(View.GONE);
				holder.li_new_1.setVisibility(View.GONE);
				holder.li_new_2.setVisibility(View.GONE);
				holder.li_new_3.setVisibility(View.VISIBLE);
				holder.li_new_4.setVisibility(View.GONE);
				holder.li_new_100.setVisibility(View.GONE);
				holder.li_new_5.setVisibility(View.GONE);
				holder.text_new_3_title.setText(nInfo.getTitle());
				holder.text_new_3_commentnum.setText(nInfo.getComment());
				holder.text_new_3_author.setText(nInfo.getAuthor());
				String tmp = nInfo.getImgurl();
				if (nInfo.getImgurl().contains(",")) {
					tmp = nInfo.getImgurl().split(",")[0];
				}
				imageLoader.displayImage(tmp, holder.img_new_3, options,
						animateFirstListener);
			}

			// Show "8" fills the sliding carousel: child 0 of li_new_4 holds the image views and
			// child 1 the captions, each matched by index.
			if ("8".equals(show)) {
				holder.li_new_0.setVisibility(View.GONE);
				holder.li_new_1.setVisibility(View.GONE);
				holder.li_new_2.setVisibility(View.GONE);
				holder.li_new_3.setVisibility(View.GONE);
				holder.li_new_4.setVisibility(View.VISIBLE);
				holder.li_new_100.setVisibility(View.GONE);
				holder.li_new_5.setVisibility(View.GONE);

				ViewGroup tmp_li = (ViewGroup) holder.li_new_4.getChildAt(0);
				ViewGroup tmp_text = (ViewGroup) holder.li_new_4.getChildAt(1);
				if (nInfo.getImgurl().contains(",")) {
					String tmp = nInfo.getImgurl().split(",")[0];
					ImageView imageView = (ImageView) tmp_li.getChildAt(0);
					imageLoader.displayImage(tmp, imageView, options,
							animateFirstListener);
					// Captions come from splitting the title on "@@@@@", so "A@@@@@B@@@@@C" with
					// "u1,u2,u3" pairs A with u1, B with u2 and C with u3.
					String[] title = nInfo.getTitle().split("@@@@@");
					TextView textView = (TextView) tmp_text.getChildAt(0);
					textView.setText(title[0]);

					tmp = nInfo.getImgurl().split(",")[1];
					 imageView = (ImageView) tmp_li.getChildAt(1);
					imageLoader.displayImage(tmp, imageView, options,
							animateFirstListener);
					textView = (TextView) tmp_text.getChildAt(1);
					textView.setText(title[1]);
					tmp = nInfo.getImgurl().split(",")[2];
					imageView = (ImageView) tmp_li.getChildAt(2);
					imageLoader.displayImage(tmp, imageView, options,
							animateFirstListener);
					textView = (TextView) tmp_text.getChildAt(2);
					textView.setText(title[2]);

				}
				// A new click handler is set on every bind, replacing the one set when the view
				// was last bound.
				holder.li_new_4
						.setOnClickInterface(new SlidingNewView.OnClickInterface() {

							@Override
							public void click(int position, View li_new_4) {
								try {
									// Detail URLs and ids are read from the first list item, not
									// from the bound row; the tag holds the comma-separated URL
									// string only until it is read back below.
									li_new_4.setTag(mlistData.get(0).getDetailurl());
									Logi.i("slide click:"
											+ li_new_4.getTag() + "\t" + position);
									String url = ""
											+ li_new_4.getTag();
									// The clicked slide index picks one entry, e.g. position 1 of
									// "d0,d1,d2" gives "d1", and the same index selects from the
									// comma-separated ids.
									url = url.split(",")[position];
									String aid[] = mlistData.get(0).getId()
											.split(",");
									// Opens the detail screen with the chosen entries as the "url"
									// and "aid" extras.
									context.startActivity(new Intent(context,
											NewDetailView.class).putExtra(
											"url", url).putExtra("aid",
											aid[position]));
								} catch (Exception el) {
									el.printStackTrace();
								}
							}
						});
			}

			// Show values "4" and "5" share the video layout, which is used only when isVideo is
			// "1"; any other isVideo hides every section, as in a new row. A null isVideo throws
			// and falls through to the outer catch.
			if ("4".equals(show) || "5".equals(show)) {
				if(nInfo.getIsVideo().equals("1")){
					holder.li_new_0.setVisibility(View.GONE);
					holder.li_new_1.setVisibility(View.GONE);
					holder.li_new_2.setVisibility(View.GONE);
					holder.li_new_3.setVisibility(View.GONE);
					holder.li_new_4.setVisibility(View.GONE);
					holder.li_new_5.setVisibility(View.VISIBLE);
					holder.li_new_100.setVisibility(View.GONE);
					holder.text_new_5_title.setText(nInfo.getTitle());
					holder.text_new_5_commentnum.setText(nInfo.getComment());
					holder.text_new_5_author.setText(nInfo.getAuthor());
					imageLoader.displayImage(nInfo.getImgurl(), holder.img_new_5, options,
							animateFirstListener);
				} else {
					holder.li_new_0.setVisibility(View.GONE);
					holder.li_new_1.setVisibility(View.GONE);
					holder.li_new_2.setVisibility(View.GONE);
					holder.li_new_3.setVisibility(View.GONE);
					holder.li_new_4.setVisibility(View.GONE);
					holder.li_new_5.setVisibility(View.GONE);
					holder.li_new_100.setVisibility(View.GONE);
				}

			}


			// Show "100" only reveals the li_new_100 section; no text or image is bound for it.
			if ("100".equals(show)) {
				holder.li_new_0.setVisibility(View.GONE);
				holder.li_new_1.setVisibility(View.GONE);
				holder.li_new_2.setVisibility(View.GONE);
				holder.li_new_3.setVisibility(View.GONE);
				holder.li_new_5.setVisibility(View.GONE);
				holder.li_new_100.setVisibility(View.VISIBLE);
				holder.li_new_4.setVisibility(View.GONE);

			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		// The view is returned even after a caught exception, so the list always gets a row for
		// this position.
		return convertView;
	}

	/**
	 * Caches one row's views so a recycled row skips the lookups. Most section suffixes match the
	 * show code, but li_new_4 serves show "8" and li_new_5 serves shows "4" and "5".
	 */
	public final class ViewHolder {

	    public TextView text_item_comment;

	    public TextView text_item_author;

	    public TextView text_new_title1;

	    public TextView text_new_description;

		public TextView text_view_mall_address;

		LinearLayout li_new_0;

		LinearLayout li_new_1;

		LinearLayout li_new_2;

		LinearLayout li_new_3;

		LinearLayout li_new_5;

		/**
		 * This is a SlidingNewView, not a LinearLayout: getView reads its first two children as
		 * view groups and registers its slide click callback.
		 */
		SlidingNewView li_new_4;

		LinearLayout li_new_100;

		LinearLayout li_new_1003;

		TextView text_new_0_title;

		TextView text_new_1_title;

		TextView text_new_2_title;

		TextView text_new_3_title;

		TextView text_new_5_title;

		TextView text_new_0_author;

		TextView text_new_1_author;

		TextView text_new_2_author;

		TextView text_new_3_author;

		TextView text_new_5_author;

		TextView text_new_0_commentnum;

		TextView text_new_1_commentnum;

		TextView text_new_2_commentnum;

		TextView text_new_3_commentnum;

		TextView text_new_5_commentnum;

		ImageView img_new_1_0;

		ImageView img_new_1_1;

		ImageView img_new_1_2;

		ImageView img_new_2;

		ImageView img_new_3;
		ImageView img_new_5;

	}




}
