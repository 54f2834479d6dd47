/*
 * Calls RequestManager with a callback that passes the raw bytes through, then runs the main
 * looper until onResult arrives. It checks that failed requests end in null, and that an answer
 * cached for 60 seconds is still returned after the server stops.
 */
package com.zalratec.control;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.utils.config.ConfigManager;
import com.zalratec.ServerTest;

import org.junit.Test;

public class RequestManagerTest extends ServerTest {

	/**
	 * One-element arrays let the anonymous callback set values that the lambda and the return
	 * read. done tells a null result apart from no result yet.
	 */
	private static byte[] result(String url, int cacheSeconds) throws Exception {
		boolean[] done = { false };
		byte[][] result = { null };
		RequestManager.getInstance().request(url, new RequestManager.Callback<byte[]>() {
			@Override
			public byte[] parse(byte[] data) {
				return data;
			}

			@Override
			public void onResult(byte[] data) {
				result[0] = data;
				done[0] = true;
			}
		}, cacheSeconds);
		await(() -> done[0]);
		return result[0];
	}

	@Test
	public void failureEndsInNull() throws Exception {
		// An unknown list name on a running server ends in null, just as any request to a stopped
		// server does.
		assertNull(result(ConfigManager.getInstance().getUrl("BOOK_LIST_URL", "nosuchlist", 0, 0), 0));
		stopServerNow();
		assertNull(result(ConfigManager.getInstance().getUrl("BOOK_LIST_URL", "djzz", 0, 0), 0));
	}

	@Test
	public void keepsAnswerForCacheSeconds() throws Exception {
		String url = ConfigManager.getInstance().getUrl("BOOK_INFO_URL", "b3", "cache");
		assertNotNull(result(url, 60));
		stopServerNow();
		assertNotNull(result(url, 60));
		// A cache time of 0 does not return the cached answer, so with the server down the result
		// is null.
		assertNull(result(url, 0));
	}
}
