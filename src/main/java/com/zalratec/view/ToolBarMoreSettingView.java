/*
 * A sliding "more settings" panel for a reading activity, which offers a plugin download that
 * DownloadManager tracks under request code 5001. Each time the panel is made visible, it
 * refreshes a tip with the saved percent, or shows a progress layout in place of the menu while
 * the task is active. Progress updates arrive through DownloadProgressListener and reach
 * setProgress. When hideAnimation ends, the panel is hidden, the menu is set back to visible and
 * the download layout is set to gone. initDownloadLayout builds the download layout the first time
 * the panel opens during an active task, so those fields stay null until then.
 */
package com.zalratec.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalratec.activity.readview.BaseReadViewActivity;
import com.zalratec.control.DownloadManager;
import com.shuqi.contq3.R;
import com.utils.AppUtils;

public class ToolBarMoreSettingView extends FrameLayout {

	/**
	 * Slides up from one full own height below into place over 150 ms; hideAnimation runs the same
	 * path in reverse.
	 */
	Animation showAnimation;
	private Animation hideAnimation;

	View downloadLayout;
	private View exitView;
	private ProgressBar downloadProgressBar;
	private TextView downloadingText;

	/**
	 * Null when the context is not a BaseReadViewActivity; the click handler and setVisibility
	 * check it before acting.
	 */
	BaseReadViewActivity activity;
	View moreLayout;

	private View autoSpeakView;
	private View autoRefreshView;
	private TextView rotationText;
	private String rotationVertical;
	private String rotationHorizontal;

	TextView autoSpeakTips;
	private String progressTipsFormat;

	String downloadTips;
	String progressTips;

	/**
	 * Created on the first startDownload and reused, so each later registration passes the same
	 * listener object.
	 */
	private DownloadManager.Callback downloadTask = null;
	private ForegroundColorSpan grayColorSpan = null;

	@TargetApi(21)
	public ToolBarMoreSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(context);
	}

	public ToolBarMoreSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public ToolBarMoreSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ToolBarMoreSettingView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Registers the listener for task 5001, then slides the menu out; the hide animation's end
	 * handler hides the whole panel.
	 */
	final void startDownload() {
		if (downloadTask == null)
			downloadTask = new DownloadProgressListener(this, 5001);

		DownloadManager.getInstance().addCallback(5001, downloadTask);
		if (moreLayout != null)
			moreLayout.startAnimation(hideAnimation);
	}

	/**
	 * Example: 512 of 2048 bytes gives 25. A missing progress record or a total of 0 gives 0,
	 * which avoids a division by zero.
	 */
	final int getProgress() {
		DownloadManager.DownloadProgress progress = DownloadManager.getInstance().getProgress(5001);
		if (progress != null && progress.total != 0)
			return (int) (progress.downloaded * 100f / progress.total);
		else
			return 0;
	}

	private void initViews(Context context) {
		inflate(context, R.layout.toolbar_setting_more, this);
		if (context instanceof BaseReadViewActivity)
			activity = (BaseReadViewActivity) context;

		moreLayout = findViewById(R.id.layout_more);

		rotationText = (TextView) findViewById(R.id.textview_rotaion);
		autoSpeakView = findViewById(R.id.textview_auto_speak);
		autoSpeakTips = (TextView) findViewById(R.id.textview_auto_speak_tips);
		autoRefreshView = findViewById(R.id.textview_auto_refresh);

		rotationVertical = context.getResources().getString(R.string.more_setting_rotaion_vertical);
		rotationHorizontal = context.getResources().getString(R.string.more_setting_rotaion_horizontal);

		downloadTips = context.getResources().getString(R.string.more_setting_plugin_download_tips);
		progressTips = context.getResources().getString(R.string.more_setting_plugin_progress_tips);
		progressTipsFormat = context.getResources().getString(R.string.more_setting_plugin_progress_tips_2);

		autoSpeakView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activity == null) {
					return;
				}

				// Acts only when no download is running, so repeated taps during a download do
				// nothing.
				if (!isDownloading()) {// 用户触发开始下载
					activity.showToast(R.string.more_setting_plugin_download_start);

					autoSpeakTips.setVisibility(View.GONE);
					startDownload();
				}
			}
		});

		autoRefreshView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the panel at once, without the hide animation.
				setVisibility(View.GONE);
			}
		});

		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		showAnimation.setDuration(150);

		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		hideAnimation.setDuration(150);
		hideAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
				moreLayout.setVisibility(View.VISIBLE);
				if (downloadLayout != null)
					downloadLayout.setVisibility(View.GONE);
			}
		});

		// Built once here and reused for every progress text, so each update needs no new span.
		grayColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray));
	}

	final boolean isDownloading() {
		return DownloadManager.getInstance().isDownloading(5001);
	}

	final boolean isTaskActive() {
		return DownloadManager.getInstance().isTaskActive(5001);
	}

	/**
	 * Cases are checked in order: null shows the failure text and resets the bar; -1 toasts a
	 * failure; a full count toasts completion; anything else updates the text and bar. The
	 * slide-out runs only while both this view and the download layout are visible.
	 */
	final void setProgress(DownloadManager.DownloadProgress progress) {
		if (progress == null) {
			if (downloadingText != null) {
				downloadingText.setText(getContext().getString(R.string.more_setting_plugin_download_fail));
			}
			if (downloadProgressBar != null) {
				downloadProgressBar.setProgress(0);
			}
			return;
		}
		if (progress.downloaded == -1) {
			// down fail
			if (activity != null)
				activity.showToast(R.string.more_setting_plugin_download_fail);
			if (getVisibility() == View.VISIBLE && downloadLayout != null && downloadLayout.getVisibility() == View.VISIBLE)
				downloadLayout.startAnimation(hideAnimation);
			return;
		}
		// Needs an activity; without one, a finished download falls through to the normal display
		// at 100%.
		if (progress.downloaded == progress.total && activity != null) {
			// down finished
			activity.showToast(R.string.more_setting_plugin_finish);
			if (getVisibility() == View.VISIBLE && downloadLayout != null && downloadLayout.getVisibility() == View.VISIBLE)
				downloadLayout.startAnimation(hideAnimation);
			return;
		}

		if (downloadingText != null) {
			// Builds the format prefix, then the downloaded size, then "/total". len marks where
			// "/" begins, so only the "/total" part turns gray.
			SpannableStringBuilder builder = new SpannableStringBuilder(progressTipsFormat);
			builder.append(AppUtils.formatSize(progress.downloaded));
			int len = builder.length();
			builder.append("/");
			builder.append(AppUtils.formatSize(progress.total));
			builder.setSpan(grayColorSpan, len, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			downloadingText.setText(builder);
		}
		if (downloadProgressBar != null) {
			// Example: 3 MB of 4 MB sets the bar to 75.
			downloadProgressBar.setProgress((int) (progress.downloaded * 100f / progress.total));
		}
	}

	final void cancelDownload() {
		DownloadManager.getInstance().cancel(5001);
	}

	/**
	 * Reuses the download layout if one is already attached; otherwise it inflates it once into
	 * this frame. The exit listener is set again on each call, and the layout is left hidden for
	 * the caller to show.
	 */
	final void initDownloadLayout() {
		downloadLayout = findViewById(R.id.layout_plugin_download);
		if (downloadLayout == null) {
			inflate(getContext(),R.layout.layout_plugin_downloading, this);
			downloadLayout = findViewById(R.id.layout_plugin_download);
		}
		exitView = findViewById(R.id.text_view_exit);
		downloadingText = (TextView) findViewById(R.id.text_view_downloading);
		downloadProgressBar = (ProgressBar) findViewById(R.id.progress_bar_downloading);

		exitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores the closed state with the menu ready for next time, then cancels task
				// 5001.
				setVisibility(View.GONE);
				moreLayout.setVisibility(View.VISIBLE);
				downloadLayout.setVisibility(View.GONE);
				cancelDownload();
			}
		});
		downloadLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Only VISIBLE refreshes the tip. When idle, it shows the saved percent, or the plain download
	 * tip if that percent is 0. While downloading, the tip is hidden and the download layout shows.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		switch (visibility) {
		case View.VISIBLE:
			// Without an activity, this branch runs whether or not a download is going on.
			if (activity == null || !isDownloading()) {
				int pro = getProgress();
				if (pro != 0) {
					autoSpeakTips.setText(progressTips + pro + "%");
				} else {
					autoSpeakTips.setText(downloadTips);
				}
				autoSpeakTips.setVisibility(View.VISIBLE);
			} else {
				autoSpeakTips.setVisibility(View.GONE);
			}
			// Resets to the menu view first; the check below may override this.
			moreLayout.setVisibility(View.VISIBLE);
			if (downloadLayout != null)
				downloadLayout.setVisibility(View.GONE);
			// An active task wins over the reset above, and the download layout takes the menu's
			// place.
			if (activity != null && isTaskActive()) {
				initDownloadLayout();
				moreLayout.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.VISIBLE);
			}
			// Runs on every VISIBLE call, so reopening always slides the panel in.
			startAnimation(showAnimation);
			break;
		default:
			break;
		}
	}

	/**
	 * Forwards each progress update from DownloadManager to the enclosing view's setProgress; the
	 * view argument only supplies the context for the superclass.
	 */
	private class DownloadProgressListener extends DownloadManager.Callback {

		public DownloadProgressListener(ToolBarMoreSettingView view, int requestCode) {
			super(view.getContext(), requestCode);
		}

		@Override
		public void onProgressUpdate(DownloadManager.DownloadProgress obj) {
			ToolBarMoreSettingView.this.setProgress(obj);
		}
	}
}
