/*
 * Opens BookListActivity with the query "author" and the author list title, flagged as an author
 * list and not as a publish list.
 */
package com.zalratec.activity;

import android.view.View;

import com.shuqi.contq3.R;

/** Opens the author list. */
class AuthorListMoreClickListener implements View.OnClickListener {

	private final RecommendationActivity activity;

	AuthorListMoreClickListener(RecommendationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TopListMoreClickListener.open(activity, "author", activity.getString(R.string.author_list_title), true,
				false);
	}
}
