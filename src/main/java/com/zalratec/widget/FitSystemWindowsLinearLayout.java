/*
 * A linear layout whose fitSystemWindows passes the insets to a listener, whose return value then
 * reports whether they were consumed. With no listener it falls back to LinearLayout's own
 * handling.
 */
package com.zalratec.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Hands the system window insets to its listener instead of padding itself. */
public class FitSystemWindowsLinearLayout extends LinearLayout {

	public interface FitsListener {
		boolean onFitSystemWindows(Rect rect);
	}

	private FitsListener fitsListener;

	public FitSystemWindowsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passing null restores the default handling.
	 */
	public void setFitsListener(FitsListener fitsListener) {
		this.fitsListener = fitsListener;
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		return fitsListener != null ? fitsListener.onFitSystemWindows(insets) : super.fitSystemWindows(insets);
	}
}
