/*
 * Colours an activity's status bar from a colour resource and lets the content lay out beneath the
 * bar.
 */
package com.zalratec.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

	public static void setStatusBarColor(Activity activity, int colorRes) {
		Window window = activity.getWindow();
		// The window paints the system bar background only with this flag set, and
		// setStatusBarColor depends on that.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
	}
}
