/*
 * Builds the book list activity straight from a bundle and checks paging against the server: ten
 * books first, two more once the last row shows, then no further load. It also checks that the
 * publish list hides update lines, that author lists show author rows and open author pages, and
 * that refresh recovers a failed load.
 */
package com.zalratec.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.shuqi.contq3.R;
import com.zalratec.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BookListActivityTest extends ServerTest {

	/**
	 * isAuthorList is never put, so Bundle.getBoolean reads it as false.
	 */
	private static BookListActivity launch(String query, String name, boolean isPublishList) {
		Bundle bundle = new Bundle();
		bundle.putString("query", query);
		bundle.putString("name", name);
		bundle.putBoolean("isPublishList", isPublishList);
		return Robolectric.buildActivity(BookListActivity.class, new Intent().putExtra("bundle", bundle)).setup()
				.get();
	}

	/**
	 * Builds a fresh row for position 0 and reports the visibility of its update line.
	 */
	private static int update(BookListActivity activity) {
		return activity.listView.getAdapter().getView(0, null, activity.listView)
				.findViewById(R.id.text_view_book_update).getVisibility();
	}

	@Test
	public void pagesToTotalAndOpensBooks() throws Exception {
		BookListActivity activity = launch("djzz", "主编推荐", false);
		await(() -> activity.books.size() == 10);
		assertEquals(View.VISIBLE, update(activity));
		// Selecting the last of ten rows brings it on screen, which makes the list ask for the
		// next page.
		activity.listView.setSelection(9);
		await(() -> activity.books.size() == 12);
		// Twelve is the whole list; the test waits for loading to end and then checks that nothing
		// more came.
		activity.listView.setSelection(11);
		await(() -> activity.loadingView.getVisibility() == View.GONE);
		assertEquals(12, activity.books.size());
		// Position 1 is the second book, and the src extra carries the list's query.
		activity.listView.performItemClick(null, 1, 1);
		Intent intent = started(activity);
		assertEquals("b2 djzz", intent.getStringExtra("bookId") + " " + intent.getStringExtra("src"));
	}

	@Test
	public void publishAndAuthorLists() throws Exception {
		BookListActivity publish = launch("t4", "出版榜", true);
		await(() -> publish.books.size() == 3);
		assertEquals(View.GONE, update(publish));
		BookListActivity authors = launch("author", "作家榜", false);
		await(() -> authors.books.size() == 5);
		assertEquals("李明/星河战神", text(authors.listView.getAdapter().getView(0, null, authors.listView),
				R.id.text_view_book_author));
		authors.listView.performItemClick(null, 0, 0);
		assertEquals("李明", started(authors).getStringExtra("realName"));
	}

	@Test
	public void refreshLoadsPageAfterFailure() throws Exception {
		// stop without clearing the field is enough here: refreshAfterFailure assigns a newly
		// started server, and @After stops that one.
		server.stop();
		BookListActivity activity = launch("t3", "言情榜", false);
		refreshAfterFailure(activity);
		await(() -> activity.books.size() == 3);
	}
}
