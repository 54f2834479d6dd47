/*
 * Request callback for TopListActivity that parses the reply as a protobuf TopListCategory and
 * shows either the list or the error view.
 */
package com.zalratec.activity;

import android.view.View;

import com.zalratec.control.RequestManager;

import proto.TopListMessage;

class TopListLoadCallback implements RequestManager.Callback<TopListMessage.TopListCategory> {

	private final TopListActivity activity;

	TopListLoadCallback(TopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public TopListMessage.TopListCategory parse(byte[] data) throws Exception {
		return TopListMessage.TopListCategory.parseFrom(data);
	}

	@Override
	public void onResult(TopListMessage.TopListCategory result) {
		if (result == null) {
			activity.errorView.show();
			return;
		}
		activity.category = result;
		// The adapter holds its own category reference, so setting only the activity field would
		// leave getCount at zero.
		activity.categoryAdapter.setCategory(result);
		activity.categoryAdapter.notifyDataSetChanged();
		activity.listView.setVisibility(View.VISIBLE);
		activity.errorView.hide();
	}
}
