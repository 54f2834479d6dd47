/*
 * Binds SectionBooksCallback to the activity's author book rows, adapter and layout.
 */
package com.zalratec.activity;

/** Fills the new works grid. */
class XinkengBooksCallback extends SectionBooksCallback {

	XinkengBooksCallback(RecommendationActivity activity) {
		super(activity, activity.authorBooks, activity.authorBookAdapter, activity.authorBookLayout);
	}
}
