package com.rennetix.mobile.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennetix.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-to-refresh header at position 0 (callers shift item positions by one) and
 * a footer that loads the next page when it comes into view. A page is PAGE_SIZE items; a shorter
 * last result means nothing more can load.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	public static final int PAGE_SIZE = 10;
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private View arrow;
	private ProgressBar refreshing;
	private TextView tip;
	private TextView lastUpdate;
	private int headerHeight;
	private TextView loadFull;
	private TextView noData;
	private TextView more;
	private ProgressBar loading;

	private int state = NONE;
	private boolean isRecord = false;
	private float startY;
	private boolean isLoading = false;
	private boolean isLoadFull = false;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context) {
		super(context);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header_list, this, false);
		arrow = header.findViewById(R.id.arrow);
		refreshing = (ProgressBar) header.findViewById(R.id.refreshing);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		setHeaderPadding(-headerHeight);
		addHeaderView(header);

		View footer = inflater.inflate(R.layout.listview_footer, this, false);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (ProgressBar) footer.findViewById(R.id.loading);
		addFooterView(footer);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * Hides the header again after a refresh and notes the time of the update.
	 */
	public void onRefreshComplete() {
		String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime) + time);
		state = NONE;
		refreshHeader();
	}

	/**
	 * Puts the footer back after a page has loaded.
	 */
	public void onLoadComplete() {
		isLoading = false;
		showFooter();
	}

	/**
	 * The item count of the last result: fewer than a page means the list is complete; the footer
	 * then says there is nothing to show if the list holds no items, else that all have loaded.
	 */
	public void setResultSize(int resultSize) {
		isLoadFull = resultSize < PAGE_SIZE;
		showFooter();
		boolean empty = getAdapter().getCount() == getHeaderViewsCount() + getFooterViewsCount();
		noData.setVisibility(isLoadFull && empty ? VISIBLE : GONE);
		loadFull.setVisibility(isLoadFull && !empty ? VISIBLE : GONE);
	}

	private void showFooter() {
		more.setVisibility(isLoadFull ? GONE : VISIBLE);
		loading.setVisibility(isLoading ? VISIBLE : GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		if (hasItems && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading
				&& !isLoadFull && state == NONE && onLoadListener != null) {
			isLoading = true;
			showFooter();
			onLoadListener.onLoad();
		}
	}

	/**
	 * Notes where a pull starts here, since a row that takes the touch itself (the home slider)
	 * keeps ACTION_DOWN from onTouchEvent; only a list with a refresh listener is pulled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			isRecord = onRefreshListener != null && getFirstVisiblePosition() == 0;
			startY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (isRecord && state != REFRESHING) {
				int space = (int) (ev.getY() - startY);
				if (space > 0) {
					state = space > headerHeight ? RELEASE : PULL;
					setHeaderPadding(space - headerHeight);
					refreshHeader();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecord = false;
			if (state == RELEASE) {
				state = REFRESHING;
				refreshHeader();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULL) {
				state = NONE;
				refreshHeader();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void refreshHeader() {
		arrow.setVisibility(state == PULL || state == RELEASE ? VISIBLE : GONE);
		refreshing.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		if (state == RELEASE) {
			tip.setText(R.string.release_to_refresh);
		} else if (state == REFRESHING) {
			tip.setText("正在刷新...");
			setHeaderPadding(0);
		} else {
			tip.setText(R.string.pull_to_refresh);
			if (state == NONE) {
				setHeaderPadding(-headerHeight);
			}
		}
	}

	private void setHeaderPadding(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(),
				header.getPaddingBottom());
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
