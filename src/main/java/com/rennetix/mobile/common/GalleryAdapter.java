/*
 * RecyclerView adapter that shows each InfoStock in the given list as one row with its name, value
 * and up texts. onCreateViewHolder inflates the row layout and caches its three TextViews in the
 * holder. onBindViewHolder then fills them from the item at that position and, if a click listener
 * was set, reports clicks with the row view and position.
 */
package com.rennetix.mobile.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.manage.InfoStock;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied. The row count follows this list's size, so the adapter must
     * be notified before changes show.
     */
    private List<InfoStock> mDatas;

    private OnItemClickLitener mOnItemClickLitener;


    /**
     * Set this before rows are bound: click handlers are attached only in onBindViewHolder, so
     * rows bound while it is null stay unclickable until they are rebound.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public GalleryAdapter(Context context, List<InfoStock> datats)
    {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // layout's params resolve against it.
        View view = mInflater.inflate(R.layout.view_tabone_scroll_item,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.text_stock_up = (TextView) view.findViewById(R.id.text_stock_up);
        viewHolder.text_stock_value = (TextView) view.findViewById(R.id.text_stock_value);
        viewHolder.text_stock_name = (TextView) view.findViewById(R.id.text_stock_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.text_stock_name.setText(mDatas.get(position).getStockName());
        viewHolder.text_stock_value.setText(mDatas.get(position).getStockValue());
        viewHolder.text_stock_up.setText(mDatas.get(position).getStockUp());

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                        }
                    }
            );
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        ImageView mImg;
        TextView text_stock_name;
        TextView text_stock_value;
        TextView text_stock_up;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public static interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

}
