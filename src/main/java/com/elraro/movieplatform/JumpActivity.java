/*
 * Routes an incoming intent to a screen chosen by its "uiType" extra. onCreate starts
 * MovieService, shows a full-screen loading view with a hidden network tip, and stores the
 * launching intent. The first onResume posts message 0 after 300 ms. The handler then calls
 * parseIntent, which waits on a worker thread for UIDataApi.initOk, checks the network, and either
 * posts message 2 to show the tip or dispatches through JumpControl. Every pause posts message 1
 * to finish 300 ms later, and any second resume finishes at once, so the activity serves a single
 * launch.
 */
package com.elraro.movieplatform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.data.JumpControl;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.service.MovieService;
import com.elraro.movieplatform.view.LoadingView;

public class JumpActivity extends Activity {
	private LinearLayout layout = null;
	private LoadingView loadingView = null;
	private int resumeCount = 0;
	private TextView netTipsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The static divisors are set before getTextDpiValue sizes the tip text below.
		MoviePlatformActivity.setResolutionDiv();
		MoviePlatformActivity.setDpiDiv();
		super.onCreate(savedInstanceState);
		startService(new Intent(this, MovieService.class));
		Log.i("CRuby_Activity", "start jump Activity");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView, which comes
		// later here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.TRANSPARENT);
		loadingView = new LoadingView(this);
		LinearLayout.LayoutParams load_p = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		load_p.gravity = Gravity.CENTER;
		layout.addView(loadingView, load_p);
		loadingView.setLoadingText(R.string.loading_hard);
		loadingView.setVisibility(View.VISIBLE);
		netTipsView = new TextView(this);
		netTipsView.setTextSize(MoviePlatformActivity.getTextDpiValue(60));
		netTipsView.setTextColor(Color.WHITE);
		netTipsView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		netTipsView.setVisibility(View.GONE);
		layout.addView(netTipsView);
		setContentView(layout);

		// Read by the handler when message 0 arrives.
		intent = getIntent();

	}

	private Intent intent = null;

	private void parseIntent(final Intent intent) {
		// A missing intent or uiType finishes the activity at once, without waiting for init.
		if (intent == null || intent.getStringExtra("uiType") == null) {
			Log.i("CRuby_Movie", " intent = null");
			finish();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				while (!UIDataApi.initOk) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
//				跳转前直接检查网络连接情况
				if (!JumpControl.checkNet()) {
					// Runs on the worker thread, so the tip is shown through the handler on the
					// main thread.
					handler.sendEmptyMessageDelayed(2, 50);
				} else {
					parseIntentX(intent);
				}
			}
		}.start();
	}

	/**
	 * Called on the worker thread. The company extra is stored even when null. A uiType matching
	 * none of the branches starts no screen.
	 */
	private void parseIntentX(Intent intent) {
		String key = intent.getStringExtra("uiType");
		String company = intent.getStringExtra("company");
		MyApplication.getInstance().setCompany(company);
		Log.i("CRuby_Movie", " company = " + company + "; uiType = " + key);
		if (key.equals("list")) {
			JumpControl.startList(JumpActivity.this, intent);
		} else if (key.equals("detail")) {
			JumpControl.startDetail(JumpActivity.this, intent);
		} else if (key.equals("special")) {
			JumpControl.startSpecial(JumpActivity.this, intent);
		} else if (key.equals("special_v")) {
			JumpControl.startSpecial_V(JumpActivity.this, intent);
		} else if (key.equals("search")) {
			JumpControl.startSearchView(JumpActivity.this, intent);
		} else if (key.equals("history")) {
			JumpControl.startHistory(this, intent);
		} else if (key.equals("collect")) {
			JumpControl.startCollect(this, intent);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 starts routing, 1 finishes the activity, 2 shows the network tip.
			super.handleMessage(msg);
			if (msg.what == 0) {
				Log.i("CRuby_jump", "jump jump");
				parseIntent(intent);
			} else if (msg.what == 1) {
				JumpActivity.this.finish();
			} else if (msg.what == 2) {
				setNetTip();
			}
		}

	};

	private void setNetTip() {
		// The loading view is hidden so that only the tip remains in the centered layout.
		loadingView.setVisibility(View.GONE);
		String tip = getResources().getString(R.string.please_check_net);
		netTipsView.setText(tip);
		if (netTipsView.getVisibility() != View.VISIBLE) {
			netTipsView.setVisibility(View.VISIBLE);
		}
		Log.i("XXX", "netTipsView.getVisibility() = " + netTipsView.getVisibility());
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeCount++;
		// For example, returning here after the routed screen closes makes resumeCount 2, and the
		// activity finishes.
		if (resumeCount > 1) {
			finish();
		} else {
			handler.sendEmptyMessageDelayed(0, 300);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Not removed when the activity resumes again, so the finish still arrives 300 ms after
		// each pause.
		handler.sendEmptyMessageDelayed(1, 300);
	}
}
