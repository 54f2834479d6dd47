package com.zalratec.activity;

/** Retries the suggestions from the error view. */
class RecommendationRefreshListener extends ChangeRecommendationClickListener {

	RecommendationRefreshListener(RecommendationActivity activity) {
		super(activity);
	}
}
