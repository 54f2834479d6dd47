/*
 * Writes read-book ids into the read_setting preferences before each launch, then drives the
 * recommendation screen. It checks the editor, author and guess sections, the pages item clicks
 * start, the change button paging suggestions three at a time, and refresh after a failed load.
 */
package com.zalratec.activity;

import static org.junit.Assert.assertEquals;

import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.shuqi.contq3.R;
import com.zalratec.ServerTest;
import com.zalratec.modal.SuggestBooks;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RecommendationActivityTest extends ServerTest {

	/**
	 * commit writes synchronously, so the activity built next reads these ids.
	 */
	private static RecommendationActivity launch(String readIds) {
		RuntimeEnvironment.getApplication().getSharedPreferences("read_setting", 0).edit()
				.putString("book_ids", readIds).commit();
		return Robolectric.buildActivity(RecommendationActivity.class).setup().get();
	}

	/**
	 * Joins the grid's ids with commas in grid order, as in "b6,b12,b2". Each item is cast to a
	 * suggestion entry, so the grid must hold those.
	 */
	private static String shown(RecommendationActivity activity) {
		Adapter grid = activity.guessGridView.getAdapter();
		String ids = "";
		for (int i = 0; i < grid.getCount(); i++)
			ids += (i == 0 ? "" : ",") + ((SuggestBooks.SuggestBook) grid.getItem(i)).getId();
		return ids;
	}

	@Test
	public void showsSectionsAndOpensPages() throws Exception {
		RecommendationActivity activity = launch("b1,b5");
		await(() -> activity.editorBooks.size() == 10 && activity.authorBooks.size() == 3
				&& activity.guessGridView.getCount() == 3);
		assertEquals("天蚕豆/玄幻/连载中", text(activity.editorListView.getAdapter().getView(0, null,
				activity.editorListView), R.id.text_view_book_author));
		// suggestions for b5 come first, so the ids went "b5,b1"
		assertEquals("b6,b12,b2", shown(activity));
		TextView change = (TextView) activity.findViewById(R.id.button_change_recommendation);
		// Each press shows the next three. Two presses return to the first page, so the pages wrap
		// round.
		change.performClick();
		assertEquals("b9,b10,b11", shown(activity));
		change.performClick();
		assertEquals("b6,b12,b2", shown(activity));

		activity.editorListView.performItemClick(null, 0, 0);
		assertEquals("b1", started(activity).getStringExtra("bookId"));
		// Grid position 1 holds b12, the second suggestion shown.
		activity.guessGridView.performItemClick(null, 1, 1);
		assertEquals("b12", started(activity).getStringExtra("bookId"));
		((AdapterView<?>) activity.findViewById(R.id.grid_view_author_book_list)).performItemClick(null, 0, 0);
		assertEquals("陈静", started(activity).getStringExtra("realName"));
		activity.findViewById(R.id.text_view_author_list_more).performClick();
		// The more link opens the author list, with query author and isAuthorList true.
		assertEquals("author 作家榜 true false", bookList(activity));
	}

	@Test
	public void refreshLoadsSuggestionsAfterFailure() throws Exception {
		server.stop();
		RecommendationActivity activity = launch("b3");
		refreshAfterFailure(activity);
		await(() -> activity.guessGridView.getCount() == 3 && !errorShown(activity));
	}

	@Test
	public void fillSuggestListWrapsRound() throws Exception {
		// With no server nothing loads, so fillSuggestList pages through only the seven entries
		// added below.
		stopServerNow();
		RecommendationActivity activity = launch("");
		// getBookList returns the live list, so these additions are what the activity pages
		// through.
		for (int i = 0; i < 7; i++)
			activity.suggestBooks.getBookList().add(new SuggestBooks.SuggestBook("s" + i, "", ""));
		// Seven entries in pages of three wrap at the end: the third page takes s6 and then s0 and
		// s1, and the fourth carries on from s2.
		for (String page : new String[] { "s0,s1,s2", "s3,s4,s5", "s6,s0,s1", "s2,s3,s4" }) {
			activity.fillSuggestList();
			assertEquals(page, shown(activity));
		}
	}
}
