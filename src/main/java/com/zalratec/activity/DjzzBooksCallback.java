/*
 * Binds SectionBooksCallback to the editor rows, the editor list's adapter and the editor layout.
 */
package com.zalratec.activity;

import android.widget.BaseAdapter;

/** Fills the editor list. */
class DjzzBooksCallback extends SectionBooksCallback {

	DjzzBooksCallback(RecommendationActivity activity) {
		super(activity, activity.editorBooks, (BaseAdapter) activity.editorListView.getAdapter(),
				activity.editorLayout);
	}
}
