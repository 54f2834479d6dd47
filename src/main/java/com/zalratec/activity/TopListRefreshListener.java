/*
 * Retry handler that reruns TopListActivity.loadData, starting a new request.
 */
package com.zalratec.activity;

import android.view.View;

class TopListRefreshListener implements View.OnClickListener {

	private final TopListActivity activity;

	TopListRefreshListener(TopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadData();
	}
}
