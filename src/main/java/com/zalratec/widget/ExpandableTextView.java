/*
 * A text view that starts clamped to three lines with an ellipsis and handles its own clicks. Each
 * tap switches between that limit and no limit and reports the new state to the listener, if one
 * is set.
 */
package com.zalratec.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** Shows a few lines of its text; a tap expands it to all lines, another collapses it. */
public class ExpandableTextView extends TextView implements View.OnClickListener {

	public interface OnStateChangeListener {
		/**
		 * Gets true when the view has just collapsed to three lines, false when it has just
		 * expanded.
		 */
		void onStateChange(boolean isCollapsed);
	}

	private static final int COLLAPSED_LINES = 3;
	private boolean collapsed = true;
	private OnStateChangeListener stateChangeListener;

	/**
	 * Because the view is its own click listener, a later setOnClickListener call replaces the
	 * toggle.
	 */
	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(COLLAPSED_LINES);
		setEllipsize(TextUtils.TruncateAt.END);
		setOnClickListener(this);
	}

	public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		// Integer.MAX_VALUE lifts the limit; the end ellipsis stays set but only trims text once a
		// limit is reached.
		setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
		if (stateChangeListener != null)
			stateChangeListener.onStateChange(collapsed);
	}
}
