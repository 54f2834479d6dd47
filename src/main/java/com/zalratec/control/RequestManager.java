/*
 * Fetches a URL on the AsyncTask thread pool, hands the bytes to the callback's parse on that
 * worker thread, then passes the result to onResult. Responses may be kept in memory per URL until
 * an expiry time, with both maps guarded by locking the cache map.
 */
package com.zalratec.control;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class RequestManager {

	public interface Callback<T> {
		T parse(byte[] data) throws Exception;

		/** Runs on the main thread; result is null on any failure. */
		void onResult(T result);
	}

	private static RequestManager instance;
	private final Map<String, byte[]> cache = new HashMap<String, byte[]>();
	private final Map<String, Long> expiry = new HashMap<String, Long>();

	public static synchronized RequestManager getInstance() {
		if (instance == null)
			instance = new RequestManager();
		return instance;
	}

	public <T> AsyncTask<Object, Object, T> request(final String url, final Callback<T> callback,
			final int cacheSeconds) {
		return new AsyncTask<Object, Object, T>() {
			@Override
			protected T doInBackground(Object... params) {
				try {
					// parse runs here on the worker thread, so it must not touch views.
					return callback.parse(fetch(url, cacheSeconds));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(T result) {
				callback.onResult(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private byte[] fetch(String url, int cacheSeconds) throws IOException {
		synchronized (cache) {
			Long until = expiry.get(url);
			// A cacheSeconds of zero or less neither reads nor writes the cache, so each such call
			// goes to the network.
			if (cacheSeconds > 0 && until != null && until > System.currentTimeMillis())
				return cache.get(url);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		}
		byte[] data = out.toByteArray();
		if (cacheSeconds > 0) {
			synchronized (cache) {
				cache.put(url, data);
				// 1000L makes the product a long, e.g. 60 seconds stores now plus 60000 ms, and
				// large values do not overflow int.
				expiry.put(url, System.currentTimeMillis() + cacheSeconds * 1000L);
			}
		}
		return data;
	}
}
