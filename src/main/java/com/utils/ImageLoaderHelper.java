/*
 * Eagerly created singleton that forwards each display call to the Universal Image Loader
 * instance, which BookStoreApplication initialises at startup.
 */
package com.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderHelper {

	private static final ImageLoaderHelper instance = new ImageLoaderHelper();

	public static ImageLoaderHelper getInstance() {
		return instance;
	}

	public void displayImage(String url, ImageView view, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
