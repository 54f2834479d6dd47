package com.zalratec.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.shuqi.contq3.R;

/** A failure message with a refresh button, laid over the activity's content and hidden until shown. */
public class ErrorView {

	private final View view;

	public ErrorView(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		view = activity.getLayoutInflater().inflate(R.layout.layout_error, content, false);
		view.setVisibility(View.GONE);
		content.addView(view);
	}

	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	public void hide() {
		view.setVisibility(View.GONE);
	}

	public void setRefreshButtonListener(View.OnClickListener listener) {
		view.findViewById(R.id.button_refresh).setOnClickListener(listener);
	}
}
