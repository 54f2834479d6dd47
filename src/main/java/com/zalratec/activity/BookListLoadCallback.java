/*
 * Request callback for BookListActivity pages: loading and the pull refresh end on every reply,
 * then a failure shows the error view and a page is merged in.
 */
package com.zalratec.activity;

import android.widget.BaseAdapter;

import com.zalratec.control.RequestManager;
import com.zalratec.modal.Book;

/** Appends a page to the book list and ends the running refresh. */
class BookListLoadCallback implements RequestManager.Callback<Book> {

	private final BookListActivity activity;

	BookListLoadCallback(BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Book parse(byte[] data) throws Exception {
		return Book.parse(data);
	}

	@Override
	public void onResult(Book result) {
		activity.hideLoading();
		activity.listView.onRefreshComplete();
		if (result == null) {
			activity.errorView.show();
			return;
		}
		// total is the full list size from the reply, not this page's row count.
		activity.totalCount = result.total;
		activity.books.addAll(result.books);
		((BaseAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
		activity.errorView.hide();
	}
}
