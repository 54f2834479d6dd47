/*
 * Click handler that calls refreshSuggest; RecommendationRefreshListener reuses it unchanged as
 * the error view's retry action.
 */
package com.zalratec.activity;

import android.view.View;

/** Shows the next three suggestions. */
class ChangeRecommendationClickListener implements View.OnClickListener {

	private final RecommendationActivity activity;

	ChangeRecommendationClickListener(RecommendationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshSuggest();
	}
}
