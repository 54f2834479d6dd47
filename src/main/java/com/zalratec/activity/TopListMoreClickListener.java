/*
 * Opens BookListActivity for one list, passing query, title and two flags in a Bundle under the
 * extra "bundle". onClick derives the flags from the clicked list and the activity label; the
 * static open is also used by AuthorListMoreClickListener.
 */
package com.zalratec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.utils.AppUtils;

import proto.TopListMessage;

class TopListMoreClickListener implements View.OnClickListener {

	private final TopListActivity.TopListCategoryAdapter adapter;
	private final String listname;
	private final String listid;
	private final TopListMessage.TopList topList;

	TopListMoreClickListener(TopListActivity.TopListCategoryAdapter adapter, String listname,
			String listid, TopListMessage.TopList topList) {
		this.adapter = adapter;
		this.listname = listname;
		this.listid = listid;
		this.topList = topList;
	}

	@Override
	public void onClick(View v) {
		// The adapter is built with the TopListActivity as its context, so this cast holds.
		TopListActivity activity = (TopListActivity) adapter.context;
		// Author list when the list type is "1"; publish list for any label but the two checked,
		// e.g. label "nanshengxiang" gives false.
		open(activity, listid, listname, "1".equals(topList.getListtype()),
				!"nanshengxiang".equals(activity.label) && !"nvshengxiang".equals(activity.label));
	}

	static void open(Activity activity, String query, String name, boolean isAuthorList, boolean isPublishList) {
		Bundle bundle = new Bundle();
		bundle.putString("query", query);
		bundle.putString("name", name);
		bundle.putBoolean("isAuthorList", isAuthorList);
		bundle.putBoolean("isPublishList", isPublishList);
		AppUtils.startActivity(activity, new Intent(activity, BookListActivity.class).putExtra("bundle", bundle));
	}
}
