/*
 * At process start, initialises the shared image loader with its default configuration and then
 * calls ReadSetting.init, before any activity is created.
 */
package com.zalratec;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalratec.setting.ReadSetting;

public class BookStoreApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ReadSetting.init(this);
	}
}
