/*
 * Reads the ids of read books from the private preferences file read_setting, where they sit under
 * book_ids as one comma-separated string. init must run before getInstance, or getInstance returns
 * null.
 */
package com.zalratec.setting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReadSetting {

	private static ReadSetting instance;
	private final SharedPreferences preferences;

	private ReadSetting(Context context) {
		preferences = context.getSharedPreferences("read_setting", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		instance = new ReadSetting(context);
	}

	public static ReadSetting getInstance() {
		return instance;
	}

	/** Ids of the books read, oldest first. */
	public List<String> getBookIds() {
		String ids = preferences.getString("book_ids", "");
		// An absent or empty entry gives an empty list instead of split's one empty element;
		// "b1,b5" gives [b1, b5].
		return ids.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(ids.split(","));
	}
}
