package com.zalratec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The title bar at the top of a screen. */
public class SimpleActionBar extends TextView {

	public SimpleActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
