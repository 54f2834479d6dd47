/*
 * Opens the book intro page for a known id and checks its name, author line and description. It
 * then opens the page for an id the server lacks and waits for the error view.
 */
package com.zalratec.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.shuqi.contq3.R;
import com.zalratec.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BookIntroPageTest extends ServerTest {

	@Test
	public void showsBookOrError() throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		BookIntroPage.start(from, "b5", "SO");
		View page = open(BookIntroPage.class, from).getWindow().getDecorView();
		await(() -> text(page, R.id.text_view_book_name).equals("倾城之恋"));
		assertEquals("月下眠/言情/连载中", text(page, R.id.text_view_book_author));
		assertEquals("一座城，一段情。", text(page, R.id.text_view_book_description));
		// The same starting activity is reused, and open picks up the intent it started last.
		BookIntroPage.start(from, "zz", "SO");
		BookIntroPage missing = open(BookIntroPage.class, from);
		await(() -> errorShown(missing));
	}
}
