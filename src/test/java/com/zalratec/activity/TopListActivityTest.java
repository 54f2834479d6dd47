/*
 * Starts the top list screen with a label extra and checks the title the label selects and the
 * category rows loaded from the server. It checks each row's grid of books or authors and the
 * pages their clicks and more links start. The second test recovers a failed load with refresh.
 */
package com.zalratec.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.shuqi.contq3.R;
import com.zalratec.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopListActivityTest extends ServerTest {

	/**
	 * The label chooses the title and the set of lists, as the assertions below show for
	 * nanshengxiang and chuban.
	 */
	private static TopListActivity launch(String label) {
		return Robolectric.buildActivity(TopListActivity.class, new Intent().putExtra("label", label))
				.setup().get();
	}

	/**
	 * Builds a fresh category row for the position rather than reading the one on screen.
	 */
	private static View row(TopListActivity activity, int position) {
		return activity.categoryAdapter.getView(position, null, activity.listView);
	}

	/**
	 * Clicks the item at that position in the grid inside a category row.
	 */
	private static void tap(View row, int position) {
		((AdapterView<?>) row.findViewById(R.id.top_list_grid_view)).performItemClick(null, position, position);
	}

	@Test
	public void showsTopListsAndOpensPages() throws Exception {
		TopListActivity activity = launch("nanshengxiang");
		assertEquals("男频推荐", text(activity.listView.getRootView(), R.id.actionbar_head));
		await(() -> activity.categoryAdapter.getCount() == 2);
		assertEquals(4, ((AdapterView<?>) row(activity, 0).findViewById(R.id.top_list_grid_view)).getCount());
		tap(row(activity, 0), 2);
		assertEquals("b9", started(activity).getStringExtra("bookId"));
		// The second category holds authors, so its click passes a name and a real name.
		tap(row(activity, 1), 0);
		Intent intent = started(activity);
		assertEquals("天蚕豆 李明", intent.getStringExtra("name") + " " + intent.getStringExtra("realName"));
		row(activity, 0).findViewById(R.id.top_list_layout_more).performClick();
		// The first category's more link opens a plain book list: both flags false.
		assertEquals("t1 热销榜 false false", bookList(activity));
		row(activity, 1).findViewById(R.id.top_list_layout_more).performClick();
		assertEquals("t2 人气作家 true false", bookList(activity));

		TopListActivity publish = launch("chuban");
		assertEquals("最热出版", text(publish.listView.getRootView(), R.id.actionbar_head));
		await(() -> publish.categoryAdapter.getCount() == 1);
		row(publish, 0).findViewById(R.id.top_list_layout_more).performClick();
		assertEquals("t4 出版榜 false true", bookList(publish));
	}

	@Test
	public void refreshLoadsListsAfterFailure() throws Exception {
		// refreshAfterFailure replaces the stopped server with a new one, which @After then stops.
		server.stop();
		TopListActivity activity = launch("nvshengxiang");
		refreshAfterFailure(activity);
		await(() -> activity.categoryAdapter.getCount() == 1);
	}
}
