/*
 * Base screen that wraps the given layout in a FrameLayout with a centred progress bar, then
 * injects views into @AutoFind fields by reflection. showLoading and hideLoading use the bar made
 * there, so setContentLayout must run first.
 */
package com.zalratec.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.lang.reflect.Field;

public class BaseActivity extends Activity {

	View loadingView;

	/** Sets the layout under a loading indicator and fills the @AutoFind fields. */
	protected void setContentLayout(int layoutId, boolean loading) {
		FrameLayout root = new FrameLayout(this);
		getLayoutInflater().inflate(layoutId, root);
		loadingView = new ProgressBar(this);
		// Added last, so the bar draws above the layout.
		root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
		setContentView(root);
		// Walks from the runtime class up to, but not including, BaseActivity, filling annotated
		// fields at every subclass level; it runs after setContentView so the views can be found.
		for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				AutoFind autoFind = field.getAnnotation(AutoFind.class);
				if (autoFind == null)
					continue;
				field.setAccessible(true);
				try {
					field.set(this, findViewById(autoFind.id()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
