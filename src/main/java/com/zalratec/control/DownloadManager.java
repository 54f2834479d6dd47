/*
 * Tracks, per integer code, one download task, its registered callbacks and the last delivered
 * progress. addCallback registers a listener and starts a download unless that code's task is
 * still active; the task streams the file to plugin_<code> in the caller's files directory.
 * Progress and the final result both pass through deliver on the main thread, which stores them
 * and notifies every callback for the code.
 */
package com.zalratec.control;

import android.content.Context;
import android.os.AsyncTask;

import com.utils.AppUtils;
import com.utils.config.ConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Downloads DOWNLOAD_URL(code) into the app's files; progress reaches the code's callbacks. */
public class DownloadManager {

	public static class DownloadProgress {
		/** -1 when the download failed. */
		public final long downloaded;
		/**
		 * Comes from getContentLength, so it is -1 when the server gives no length.
		 */
		public final long total;

		DownloadProgress(long downloaded, long total) {
			this.downloaded = downloaded;
			this.total = total;
		}
	}

	public abstract static class Callback {
		final Context context;
		final int requestCode;

		public Callback(Context context, int requestCode) {
			this.context = context;
			this.requestCode = requestCode;
		}

		public abstract void onProgressUpdate(DownloadProgress progress);
	}

	private static DownloadManager instance;
	private final Map<Integer, List<Callback>> callbacks = new HashMap<Integer, List<Callback>>();
	private final Map<Integer, DownloadTask> tasks = new HashMap<Integer, DownloadTask>();
	private final Map<Integer, DownloadProgress> progresses = new HashMap<Integer, DownloadProgress>();

	public static synchronized DownloadManager getInstance() {
		if (instance == null)
			instance = new DownloadManager();
		return instance;
	}

	public void addCallback(int code, Callback callback) {
		List<Callback> list = callbacks.get(code);
		if (list == null)
			callbacks.put(code, list = new ArrayList<Callback>());
		// The same callback object is kept once, so repeated calls do not double its updates.
		if (!list.contains(callback))
			list.add(callback);
		// A finished, cancelled or never-started code gets a new task that replaces the old entry;
		// an active one is simply joined.
		if (!isTaskActive(code)) {
			DownloadTask task = new DownloadTask(code, new File(callback.context.getFilesDir(), "plugin_" + code));
			tasks.put(code, task);
			// The thread pool lets several codes download at once instead of queuing on the serial
			// executor.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	public DownloadProgress getProgress(int code) {
		return progresses.get(code);
	}

	public boolean isDownloading(int code) {
		return isTaskActive(code);
	}

	public boolean isTaskActive(int code) {
		return !AppUtils.isTaskFinished(tasks.get(code));
	}

	/**
	 * After cancellation AsyncTask calls onCancelled, not onPostExecute, so callbacks get no final
	 * progress.
	 */
	public void cancel(int code) {
		AppUtils.cancelTask(tasks.get(code));
	}

	private void deliver(int code, DownloadProgress progress) {
		progresses.put(code, progress);
		// Iterates a copy, so a callback may register further callbacks for this code while being
		// notified.
		for (Callback callback : new ArrayList<Callback>(callbacks.get(code)))
			callback.onProgressUpdate(progress);
	}

	private class DownloadTask extends AsyncTask<Object, DownloadProgress, DownloadProgress> {
		private final int code;
		private final File file;

		DownloadTask(int code, File file) {
			this.code = code;
			this.file = file;
		}

		@Override
		protected DownloadProgress doInBackground(Object... params) {
			long done = 0, total = 0;
			try {
				URLConnection connection = new URL(ConfigManager.getInstance().getUrl("DOWNLOAD_URL", code))
						.openConnection();
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					total = connection.getContentLength();
					byte[] buffer = new byte[8192];
					for (int n; !isCancelled() && (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						done += n;
						// Only strictly partial progress is published: with total 20000 and full
						// 8192-byte reads, 8192 and 16384 go out and 20000 arrives through
						// onPostExecute; an unknown length of -1 publishes nothing.
						if (done < total)
							publishProgress(new DownloadProgress(done, total));
					}
				}
				return new DownloadProgress(done, total);
			} catch (Exception e) {
				return new DownloadProgress(-1, total);
			}
		}

		@Override
		protected void onProgressUpdate(DownloadProgress... values) {
			if (!isCancelled())
				deliver(code, values[0]);
		}

		@Override
		protected void onPostExecute(DownloadProgress result) {
			deliver(code, result);
		}
	}
}
