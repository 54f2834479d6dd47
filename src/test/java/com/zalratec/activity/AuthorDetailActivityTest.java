/*
 * Opens the author detail screen through its start helper from a blank activity and checks it
 * against the book server. Row 0 of the list is an author header whose description toggles a
 * see-more view, and book rows follow. With no books or no server, the header stays alone.
 */
package com.zalratec.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.shuqi.contq3.R;
import com.zalratec.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AuthorDetailActivityTest extends ServerTest {

	/**
	 * Returns only after the loading view is gone, so every later assertion sees a finished load,
	 * whether it succeeded or failed.
	 */
	private static AuthorDetailActivity launch(String name) throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		AuthorDetailActivity.start(from, "", name, "李明", "星河战神", "玄幻名家。");
		AuthorDetailActivity activity = open(AuthorDetailActivity.class, from);
		await(() -> activity.loadingView.getVisibility() == View.GONE);
		return activity;
	}

	@Test
	public void showsHeaderAndBooks() throws Exception {
		AuthorDetailActivity activity = launch("天蚕豆");
		// One header plus three books.
		assertEquals(4, activity.adapter.getCount());
		ListView list = (ListView) activity.findViewById(R.id.listview_books);
		View header = activity.adapter.getView(0, null, list);
		assertEquals("天蚕豆 李明 星河战神 玄幻名家。", text(header, R.id.text_view_author_name) + " "
				+ text(header, R.id.text_view_author_real_name) + " " + text(header, R.id.text_view_masterpiece)
				+ " " + text(header, R.id.textview_book_description));
		View seeMore = header.findViewById(R.id.expand_collapse_view);
		assertEquals(View.VISIBLE, seeMore.getVisibility());
		// Each tap flips the expandable description, and see-more is hidden while the text is
		// expanded.
		header.findViewById(R.id.textview_book_description).performClick();
		assertEquals(View.GONE, seeMore.getVisibility());
		header.findViewById(R.id.textview_book_description).performClick();
		assertEquals(View.VISIBLE, seeMore.getVisibility());
		// With the header at position 0, position 3 is the third book.
		list.performItemClick(null, 3, 3);
		assertEquals("b11", started(activity).getStringExtra("bookId"));
	}

	@Test
	public void headerStaysAloneWithoutBooks() throws Exception {
		assertEquals(1, launch("无名").adapter.getCount());
		// With the server down the load fails, yet the adapter still holds the header.
		stopServerNow();
		assertEquals(1, launch("墨白").adapter.getCount());
	}
}
