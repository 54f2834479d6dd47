/*
 * Click handler whose only action is calling loadMore on the given BookListActivity.
 */
package com.zalratec.activity;

import android.view.View;

class BookListRefreshListener implements View.OnClickListener {

	private final BookListActivity activity;

	BookListRefreshListener(BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMore();
	}
}
