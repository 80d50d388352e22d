/*
 * Builds a centred spinner with two text lines in a full-size layer over the parent frame, and
 * lets callers show it, change its background or text, and hide it. The layer starts hidden and is
 * added to the parent only once. Showing switches between an opaque and a see-through background.
 */
package com.elraro.player.ui.view.loadingview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载/缓冲提示:居中的进度圈和两行文字,盖在播放画面上。
 * View 在主线程上建立,其余方法也在主线程上调用。
 */
public class MyPlayerLoadingView {

	private final FrameLayout parent;
	private LinearLayout layout;
	private TextView messageText;
	private TextView infoText;

	public MyPlayerLoadingView(FrameLayout parentFrame) {
		parent = parentFrame;
		// Already on the main thread, so the views are built right away; from any other thread the
		// build is posted to the main looper and the fields stay null until it runs.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			initView();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				initView();
			}
		});
	}

	private void initView() {
		Context context = parent.getContext();
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Starts hidden; only updateBgAndLoadingView makes it visible.
		layout.setVisibility(View.GONE);

		layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		messageText = newText(context);
		infoText = newText(context);
		layout.addView(messageText);
		layout.addView(infoText);

		// MATCH_PARENT makes the layer cover the whole frame, and being added last makes
		// FrameLayout draw it above the children that were already there.
		parent.addView(layout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	private TextView newText(Context context) {
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		// setTextSize(float) takes sp, so 28 is scaled by the user's font size setting.
		text.setTextSize(28);
		text.setGravity(Gravity.CENTER);
		return text;
	}

	/**
	 * 显示提示。fullBackground 为 true 时(加载中,还没有画面)用黑色背景盖住画面,否则背景透明(缓冲中)。
	 */
	public void updateBgAndLoadingView(boolean fullBackground, String uiMode) {
		layout.setBackgroundColor(fullBackground ? Color.BLACK : Color.TRANSPARENT);
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * @param message 第一行:提示文字
	 * @param info    第二行:影片名称或下载速度
	 */
	public void updateLoadingText(String message, String info) {
		messageText.setText(message);
		infoText.setText(info);
	}

	public void hideLoading() {
		// GONE keeps the texts and background, so the next show brings back the last text until
		// updateLoadingText changes it.
		layout.setVisibility(View.GONE);
	}
}
