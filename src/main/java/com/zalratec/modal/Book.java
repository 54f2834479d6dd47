/*
 * parse reads the bytes as UTF-8 JSON, takes the integer total and builds one BookMeta per element
 * of the books array.
 */
package com.zalratec.modal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/** One page of a book list: the list's total size and the rows of this page. */
public class Book {

	public int total;
	public List<BookMeta> books = new ArrayList<BookMeta>();

	public static Book parse(byte[] data) throws JSONException, UnsupportedEncodingException {
		JSONObject page = new JSONObject(new String(data, "UTF-8"));
		Book book = new Book();
		// getInt and getJSONArray throw when the key is missing or of the wrong type, which
		// RequestManager turns into a null result.
		book.total = page.getInt("total");
		JSONArray rows = page.getJSONArray("books");
		for (int i = 0; i < rows.length(); i++)
			book.books.add(new BookMeta(rows.getJSONObject(i)));
		return book;
	}

	public static class BookMeta {
		public String id, name, cover, author, classify, description, lastChapter, srcInfo;
		public int status;

		BookMeta(JSONObject row) {
			// optString gives an empty string for a missing key, and optInt gives 0 for a missing
			// or non-numeric status.
			id = row.optString("id");
			name = row.optString("name");
			cover = row.optString("cover");
			author = row.optString("author");
			classify = row.optString("classify");
			description = row.optString("description");
			lastChapter = row.optString("lastChapter");
			srcInfo = row.optString("srcInfo");
			status = row.optInt("status");
		}

		public String getId() {
			return id;
		}

		public String getSrcInfo() {
			return srcInfo;
		}
	}
}
