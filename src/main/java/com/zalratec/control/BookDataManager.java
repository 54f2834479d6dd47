/*
 * Eager singleton that fills BOOK_LIST_URL with the query, offset and count and passes it to
 * RequestManager, returning the task so callers can cancel it.
 */
package com.zalratec.control;

import android.os.AsyncTask;

import com.utils.config.ConfigManager;

public class BookDataManager {

	private static final BookDataManager instance = new BookDataManager();

	public static BookDataManager getInstance() {
		return instance;
	}

	public <T> AsyncTask<Object, Object, T> loadBookList(String query, int offset, int count,
			RequestManager.Callback<T> callback, int cacheSeconds) {
		String url = ConfigManager.getInstance().getUrl("BOOK_LIST_URL", query, offset, count);
		return RequestManager.getInstance().request(url, callback, cacheSeconds);
	}
}
