/*
 * Shows the reading layout with loading off and intercepts the menu key to reveal the
 * toolbar_more_setting view.
 */
package com.zalratec.activity.readview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.shuqi.contq3.R;
import com.zalratec.activity.BaseActivity;

/** The reader; the menu key opens its "more" panel. */
public class BaseReadViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_read_view, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			findViewById(R.id.toolbar_more_setting).setVisibility(View.VISIBLE);
			// Returning true consumes the menu key; any other key goes to the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
