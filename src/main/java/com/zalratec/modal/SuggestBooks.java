/*
 * Turns a book list page into suggestion entries that keep only each book's id, name and cover, in
 * page order. getBookList returns the internal list itself, so anything a caller adds becomes part
 * of the suggestions.
 */
package com.zalratec.modal;

import java.util.ArrayList;
import java.util.List;

public class SuggestBooks {

	private final List<SuggestBook> bookList = new ArrayList<SuggestBook>();

	/** Reads the suggestions from a book list page. */
	public static SuggestBooks parse(byte[] data) throws Exception {
		SuggestBooks suggestBooks = new SuggestBooks();
		// Book.parse does all the reading, and any exception it throws reaches the caller.
		for (Book.BookMeta meta : Book.parse(data).books)
			suggestBooks.bookList.add(new SuggestBook(meta.id, meta.name, meta.cover));
		return suggestBooks;
	}

	public int getSize() {
		return bookList.size();
	}

	public List<SuggestBook> getBookList() {
		return bookList;
	}

	public static class SuggestBook {
		public final String id, name, cover;

		public SuggestBook(String id, String name, String cover) {
			this.id = id;
			this.name = name;
			this.cover = cover;
		}

		public String getId() {
			return id;
		}
	}
}
