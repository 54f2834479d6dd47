/*
 * Subclasses choose the row list, adapter and section view; all sections share the activity's
 * single error view. A success appends rows, refreshes the adapter, reveals the section and hides
 * that error view; a failure leaves the section as it was.
 */
package com.zalratec.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.zalratec.control.RequestManager;
import com.zalratec.modal.Book;

import java.util.List;

/** Fills one section of the recommendation screen with a page of rows, or shows its error view. */
class SectionBooksCallback implements RequestManager.Callback<Book> {

	private final RecommendationActivity activity;
	private final List<Book.BookMeta> rows;
	private final BaseAdapter adapter;
	private final View section;

	SectionBooksCallback(RecommendationActivity activity, List<Book.BookMeta> rows, BaseAdapter adapter,
			View section) {
		this.activity = activity;
		this.rows = rows;
		this.adapter = adapter;
		this.section = section;
	}

	@Override
	public Book parse(byte[] data) throws Exception {
		return Book.parse(data);
	}

	@Override
	public void onResult(Book result) {
		if (result == null) {
			activity.errorView.show();
			return;
		}
		// Appended, not replaced, so each success adds to the rows already present.
		rows.addAll(result.books);
		adapter.notifyDataSetChanged();
		section.setVisibility(View.VISIBLE);
		activity.errorView.hide();
	}
}
