/*
 * Request callback for AuthorDetailActivity: parse stores the page and signals success, then
 * onResult hides loading and appends the page's rows to the activity's book list.
 */
package com.zalratec.activity;

import com.utils.log.Logger;
import com.zalratec.control.RequestManager;
import com.zalratec.modal.Book;

/** Adds the author's books under the header; the header stays alone when the load fails. */
class AuthorBooksCallback implements RequestManager.Callback<Boolean> {

	private final AuthorDetailActivity activity;
	private final String url;
	/**
	 * Written by parse on the worker thread and read by onResult; a non-null result means it was
	 * set.
	 */
	private Book page;

	AuthorBooksCallback(AuthorDetailActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public Boolean parse(byte[] data) throws Exception {
		page = Book.parse(data);
		return true;
	}

	@Override
	public void onResult(Boolean loaded) {
		activity.hideLoading();
		if (loaded == null) {
			Logger.info(AuthorBooksCallback.class.getName(), "failed: " + url);
			return;
		}
		activity.books.addAll(page.books);
		activity.adapter.notifyDataSetChanged();
	}
}
