/*
 * Request callback that parses a SuggestBooks reply, stores it on the recommendation activity and
 * calls refreshSuggest; a null or empty reply shows the error view instead.
 */
package com.zalratec.activity;

import com.zalratec.control.RequestManager;
import com.zalratec.modal.SuggestBooks;

class SuggestBooksCallback implements RequestManager.Callback<SuggestBooks> {

	private final RecommendationActivity activity;

	SuggestBooksCallback(RecommendationActivity activity) {
		this.activity = activity;
	}

	@Override
	public SuggestBooks parse(byte[] data) throws Exception {
		return SuggestBooks.parse(data);
	}

	// empty counts as failed: refreshSuggest would ask again at once
	@Override
	public void onResult(SuggestBooks result) {
		if (result == null || result.getSize() == 0) {
			activity.errorView.show();
			return;
		}
		// Replaces any earlier suggestions before refreshSuggest runs.
		activity.suggestBooks = result;
		activity.refreshSuggest();
	}
}
