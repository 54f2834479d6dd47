/*
 * A list view that is its own scroll listener. When the last row comes into view and no load is
 * pending, it marks itself refreshing and calls the listener once. It calls again only after
 * onRefreshComplete clears the flag.
 */
package com.zalratec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** Asks its listener for more rows once its last row is shown, until onRefreshComplete. */
public class UpdateListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private boolean refreshing;

	public UpdateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A later setOnScrollListener call would replace this listener and stop the load requests.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount > 0 stops an empty list from asking. With first 4, visible 6 and total
		// 10, 4 + 6 >= 10, so it fires.
		if (!refreshing && refreshListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			refreshing = true;
			refreshListener.onRefresh();
		}
	}
}
