package com.zalratec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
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

	private static RecommendationActivity launch(String readIds) {
		RuntimeEnvironment.getApplication().getSharedPreferences("read_setting", 0).edit()
				.putString("book_ids", readIds).commit();
		return Robolectric.buildActivity(RecommendationActivity.class).setup().get();
	}

	private static String shown(Adapter adapter) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			ids.append(i == 0 ? "" : ",").append(((SuggestBooks.SuggestBook) adapter.getItem(i)).getId());
		return ids.toString();
	}

	@Test
	public void showsSectionsAndOpensPages() throws Exception {
		RecommendationActivity activity = launch("b1,b5");
		await(() -> activity.editorBooks.size() == 10 && activity.authorBooks.size() == 3
				&& activity.guessGridView.getCount() == 3);
		TextView author = (TextView) activity.editorListView.getAdapter().getView(0, null, activity.editorListView)
				.findViewById(R.id.text_view_book_author);
		assertEquals("天蚕豆/玄幻/连载中", author.getText().toString());
		// suggestions for b5 come first, so the ids went "b5,b1"
		Adapter grid = activity.guessGridView.getAdapter();
		assertEquals("b6,b12,b2", shown(grid));
		TextView change = (TextView) activity.findViewById(R.id.button_change_recommendation);
		change.performClick();
		assertEquals("b9,b10,b11", shown(grid));
		change.performClick();
		assertEquals("b6,b12,b2", shown(grid));
		assertEquals("a5", activity.authorBooks.get(0).getId());

		activity.editorListView.performItemClick(null, 0, 0);
		Intent intent = started(activity);
		assertEquals(BookIntroPage.class.getName(), intent.getComponent().getClassName());
		assertEquals("b1", intent.getStringExtra("bookId"));
		activity.guessGridView.performItemClick(null, 1, 1);
		assertEquals("b12", started(activity).getStringExtra("bookId"));
		((AdapterView<?>) activity.findViewById(R.id.grid_view_author_book_list)).performItemClick(null, 0, 0);
		intent = started(activity);
		assertEquals(AuthorDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("墨白", intent.getStringExtra("name"));
		assertEquals("陈静", intent.getStringExtra("realName"));
		assertEquals("剑道独尊", intent.getStringExtra("masterpiece"));
		activity.findViewById(R.id.text_view_author_list_more).performClick();
		intent = started(activity);
		assertEquals(BookListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("author", intent.getBundleExtra("bundle").getString("query"));
	}

	@Test
	public void refreshLoadsSuggestionsAfterFailure() throws Exception {
		server.stop();
		RecommendationActivity activity = launch("b3");
		refreshAfterFailure(activity);
		await(() -> activity.guessGridView.getCount() == 3);
		assertFalse(errorShown(activity));
	}

	@Test
	public void fillSuggestListWrapsRound() throws Exception {
		server.stop();
		server = null;
		RecommendationActivity activity = launch("");
		for (int i = 0; i < 7; i++)
			activity.suggestBooks.getBookList().add(new SuggestBooks.SuggestBook("s" + i, "", ""));
		Adapter grid = activity.guessGridView.getAdapter();
		String[] pages = { "s0,s1,s2", "s3,s4,s5", "s6,s0,s1", "s2,s3,s4" };
		for (String page : pages) {
			activity.fillSuggestList();
			assertEquals(page, shown(grid));
		}
	}
}
