/*
 * Shared image loader options for covers and avatars: each shows its own placeholder while
 * loading, for an empty URI and on failure, and caches in memory and on disk.
 */
package com.zalratec.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.shuqi.contq3.R;

public class ImageOptions {

	public static final DisplayImageOptions COVER_OPTIONS = placeholder(R.drawable.cover_default);
	public static final DisplayImageOptions AVATAR_OPTIONS = placeholder(R.drawable.avatar_default);

	private static DisplayImageOptions placeholder(int resId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
