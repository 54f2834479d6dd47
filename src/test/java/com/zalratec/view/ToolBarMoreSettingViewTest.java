/*
 * Opens the reader activity and drives its more-settings panel: the menu key shows it, and auto
 * speak starts a plugin download and hides it. The tests check the progress text and bar, the tip
 * shown when the panel reopens mid-download, and the saved file once done. They also check failure
 * with no server, both with and without a reader activity.
 */
package com.zalratec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuqi.contq3.R;
import com.zalratec.ServerTest;
import com.zalratec.activity.readview.BaseReadViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ToolBarMoreSettingViewTest extends ServerTest {

	private BaseReadViewActivity activity;
	private ToolBarMoreSettingView panel;

	@Before
	public void openReader() {
		// Runs after ServerTest has started the server, because JUnit runs a superclass's @Before
		// methods first.
		activity = Robolectric.buildActivity(BaseReadViewActivity.class).setup().get();
		panel = (ToolBarMoreSettingView) activity.findViewById(R.id.toolbar_more_setting);
	}

	/**
	 * The tests call this to reopen the panel after auto speak or exit has hidden it.
	 */
	private void menuKey() {
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	private void autoSpeak() throws Exception {
		panel.findViewById(R.id.textview_auto_speak).performClick();
		assertEquals("开始下载语音插件", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, panel.autoSpeakTips.getVisibility());
		await(() -> panel.getVisibility() == View.GONE);
	}

	@Test
	public void downloadsPluginFromPanel() throws Exception {
		// A paused executor holds AsyncTask work until runAll, so the panel can be checked before
		// the download runs.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		menuKey();
		assertEquals(panel.downloadTips, panel.autoSpeakTips.getText().toString());
		autoSpeak();
		menuKey();
		assertEquals(View.VISIBLE, panel.downloadLayout.getVisibility());
		executor.runAll();
		TextView text = (TextView) panel.findViewById(R.id.text_view_downloading);
		ProgressBar bar = (ProgressBar) panel.findViewById(R.id.progress_bar_downloading);
		// Runs main looper tasks one at a time until the first progress shows, 100 at most, so the
		// bar is caught part way.
		for (int i = 0; i < 100 && bar.getProgress() == 0; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		Spanned done = (Spanned) text.getText();
		// The text ends with the total size: 100000 bytes / 1024 = 97.66, shown as 97.7KB. The
		// grey span starts at the slash, so only "/total" is grey.
		assertTrue(done.toString().endsWith("/97.7KB"));
		ForegroundColorSpan gray = done.getSpans(0, done.length(), ForegroundColorSpan.class)[0];
		assertEquals(done.toString().indexOf('/'), done.getSpanStart(gray));
		int percent = bar.getProgress();
		assertTrue(percent < 100);

		// Exits mid-download; when the panel reopens, its tip shows progressTips followed by the
		// percent reached.
		panel.findViewById(R.id.text_view_exit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		menuKey();
		assertEquals(panel.progressTips + percent + "%", panel.autoSpeakTips.getText().toString());
		autoSpeak();
		// runAll finishes the held download task.
		executor.runAll();
		await(() -> "插件下载完成".equals(ShadowToast.getTextOfLatestToast()));
		// The finished plugin file holds all 100000 bytes.
		assertEquals(100000, new File(activity.getFilesDir(), "plugin_5001").length());
		menuKey();
		// Auto refresh only hides the panel here.
		panel.findViewById(R.id.textview_auto_refresh).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void failedDownloadToastsWithPercentAtZero() throws Exception {
		// With no server the download fails, and the panel's progress goes back to or stays at 0.
		stopServerNow();
		menuKey();
		autoSpeak();
		await(() -> "插件下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, panel.getProgress());
	}

	@Test
	public void failedDownloadWithoutReader() throws Exception {
		stopServerNow();
		// Built on the application context, this panel has no reader activity behind it; the test
		// only waits for its download task to end.
		ToolBarMoreSettingView bare = new ToolBarMoreSettingView(activity.getApplication());
		bare.startDownload();
		await(() -> !bare.isTaskActive());
	}
}
