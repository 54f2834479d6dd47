/*
 * Static helpers for AsyncTask state and cancellation, for starting an activity, and for turning a
 * byte count into B, KB or MB text.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.Locale;

public class AppUtils {

	public static boolean isTaskFinished(AsyncTask<?, ?, ?> task) {
		// A null task counts as finished, so callers can check a task field before any task was
		// started.
		return task == null || task.isCancelled() || task.getStatus() == AsyncTask.Status.FINISHED;
	}

	public static void cancelTask(AsyncTask<?, ?, ?> task) {
		if (task != null)
			task.cancel(true);
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	/** e.g. 512 gives "512B", 2048 gives "2.0KB", 3 << 20 gives "3.0MB". */
	public static String formatSize(long bytes) {
		if (bytes < 1024)
			return bytes + "B";
		if (bytes < 1024 * 1024)
			return String.format(Locale.US, "%.1fKB", bytes / 1024f);
		return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
	}
}
