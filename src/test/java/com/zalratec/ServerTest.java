package com.zalratec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.shuqi.contq3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BookServer;

/** Runs each test against the book server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected BookServer server;

	@Before
	public void startServer() throws Exception {
		server = BookServer.start();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	protected void stopServerNow() {
		server.stop();
		server = null;
	}

	/** Runs the main looper until condition holds, for 10 s at most. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	protected static <T extends Activity> T open(Class<T> type, Activity from) {
		return Robolectric.buildActivity(type, started(from)).setup().get();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** "query name isAuthorList isPublishList" of the book list that from started last. */
	protected static String bookList(Activity from) {
		Bundle bundle = started(from).getBundleExtra("bundle");
		return bundle.getString("query") + " " + bundle.getString("name") + " " + bundle.getBoolean("isAuthorList")
				+ " " + bundle.getBoolean("isPublishList");
	}

	protected static boolean errorShown(Activity activity) {
		return ((View) activity.findViewById(R.id.button_refresh).getParent()).getVisibility() == View.VISIBLE;
	}

	/** Waits for the error view of a load that failed, starts the server and presses refresh. */
	protected void refreshAfterFailure(Activity activity) throws Exception {
		await(() -> errorShown(activity));
		server = BookServer.start();
		activity.findViewById(R.id.button_refresh).performClick();
	}
}
