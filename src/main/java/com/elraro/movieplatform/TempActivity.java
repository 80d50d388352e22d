/*
 * Acts as a transparent, full-screen trampoline. It starts MovieService, registers with
 * MyApplication and shows a loading view. 300 ms after the first resume, it waits until
 * getActivitySize reports at most one, then starts the Intent stored in the "newIntent" extra as a
 * new task. Each pause schedules message 1, which finishes the activity 300 ms later, and a second
 * resume finishes it at once.
 */
package com.elraro.movieplatform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.service.MovieService;
import com.elraro.movieplatform.view.LoadingView;

public class TempActivity extends Activity {

	private LinearLayout layout = null;
	private LoadingView loadingView = null;

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Message 0 launches the target; any other message finishes this activity.
			if (msg.what == 0) {
				// 去启动某一个Activity
				Log.i("CRuby_jump", "jump jump");
				while (true) {
					// Polls every 20 ms until MyApplication reports at most one activity.
					if (MyApplication.getInstance().getActivitySize() > 1) {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						break;
					}

				}
				Log.i("CRuby_jump", "jump jump2");
				parseIntent(intent);
			} else {
				finish();
			}
		};

	};

	/**
	 * Counts resumes: the first schedules the jump, and any later one closes the activity.
	 */
	private int i = 0;
	/**
	 * Launch intent saved in onCreate and read when message 0 arrives.
	 */
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The resolution and dpi divisors are set up before anything else in this activity runs.
		MoviePlatformActivity.setResolutionDiv();
		MoviePlatformActivity.setDpiDiv();
		super.onCreate(savedInstanceState);
		startService(new Intent(this,MovieService.class));
		MyApplication.getInstance().addActivity(this, true);
		Log.i("CRuby_Activity", "start jump Activity");
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		loadingView = new LoadingView(this);
		FrameLayout.LayoutParams load_p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		load_p.gravity = Gravity.CENTER;
		layout.addView(loadingView, load_p);
		loadingView.setLoadingText(R.string.loading_tips);
		loadingView.setVisibility(View.VISIBLE);
		setContentView(layout);
		intent = getIntent();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().finishActivity(this);
	}

	/**
	 * 解析出相关的内容然后启动Activity。
	 */
	private void parseIntent(Intent intent) {
		// The "newIntent" extra must hold a parcelable Intent. FLAG_ACTIVITY_NEW_TASK replaces any
		// flags it already had.
		Intent jumpIntent = intent.getParcelableExtra("newIntent");
		jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(jumpIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		++i;
		// Example: first resume gives i = 1, so the jump is posted 300 ms later. Coming back after
		// the target opens gives i = 2, so the activity finishes.
		if (i > 1) {
			finish();
		} else {
			handler.sendEmptyMessageDelayed(0, 300);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Message 1 reaches the else branch of the handler and finishes this activity 300 ms after
		// the pause.
		handler.sendEmptyMessageDelayed(1, 300);

	}
}
