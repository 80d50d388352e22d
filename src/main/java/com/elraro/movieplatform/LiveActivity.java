/*
 * Shows the details of one live item identified by the intent's "id" extra. onCreate finishes if
 * there is no id; otherwise it shows a loading view and asks OnlineLiveLoader for the detail,
 * waiting on a worker thread when UIDataApi or apiManager is not ready. The loader callbacks drop
 * results for other ids and post to the handler. On the first load it builds and fills a
 * LiveUIView; on later loads, with count above 1, it only refreshes the play status; on missing
 * data or a failure it shows an error text. onNewIntent resets count and reloads, and onResume
 * counts resumes to choose which update applies.
 */
package com.elraro.movieplatform;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.webSDK.webservice.live.LiveDetailObject;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.data.JumpControl;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.loader.browser.OnlineLiveLoader;
import com.elraro.movieplatform.view.LoadingView;
import com.elraro.movieplatform.view.detailview.LiveUIView;

public class LiveActivity extends BaseActivity implements
		OnlineLiveLoader.OnGetLiveDetailListener {
	private FrameLayout fr;
	private LoadingView loadingView;
	private LiveUIView contentView;
	/**
	 * Resumes since creation or the last new intent; values above 1 turn fetched details into
	 * play-status refreshes only.
	 */
	private int count;
	private final int UPDATE_LIVE_INFO = 4;
	private final int NO_DATA = 5;
	private final int UPDATE_LIVE_STATE = 3;
	private LiveDetailObject currentData = null;
	private String currentId = null;
	public static boolean state = false;
	private String lastModel = "";
	private TextView errorView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The divisors are set before dipDiv is used to size the error text.
		MoviePlatformActivity.setDpiDiv();
		MoviePlatformActivity.setResolutionDiv();
		super.onCreate(savedInstanceState);
		count = 0;
		currentId = getIntent().getStringExtra("id");
		lastModel = MyApplication.getInstance().getLastModel();
		if (currentId == null) {
			finish();
		} else {
			Log.i("CRuby_jump", "on create --- uiData name = " + currentId);

			fr = new FrameLayout(LiveActivity.this);

			loadingView = new LoadingView(LiveActivity.this);
			fr.addView(loadingView, new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			loadingView.setVisibility(View.VISIBLE);
			setContentView(fr);
			// Loads directly when both are ready. Otherwise a worker thread polls every 10 ms
			// until both are set, then loads.
			if (UIDataApi.initOk && apiManager != null) {
				if (isFromMain) {
					// JumpControl.initAll runs only when isFromMain is true, here and on a changed
					// id.
					JumpControl.initAll();
				}
				OnlineLiveLoader.getInstance().getLiveDetail(currentId, this);
			} else {
				Log.i("CRuby_Activity", "--------  bad thing !!!!!!!!");
				new Thread() {
					@Override
					public void run() {
						while (!UIDataApi.initOk || (apiManager == null)) {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						Log.i("CRuby_Activity", "------init ok---------");
						if (isFromMain) {
							JumpControl.initAll();
						}
						OnlineLiveLoader.getInstance().getLiveDetail(currentId,
								LiveActivity.this);

					}
				}.start();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		lastModel = "LIVE";
		// The loading view is shown again, transparent and with no text, while the old content is
		// hidden.
		loadingView.setBackgroundColor(Color.TRANSPARENT);
		loadingView.setLoadingText("");
		loadingView.setVisibility(View.VISIBLE);
		if (contentView != null) {
			contentView.setGone();
		}
		Log.i("CRuby_Movie", "on new intent --- ");
		String id = intent.getStringExtra("id");
		// The current id is replaced only by a new, non-null id; the detail is always reloaded.
		if ((id != null) && !id.equals(currentId)) {
			currentId = id;
			if (isFromMain) {
				JumpControl.initAll();
			}
		}
		// Resetting to 0 means the next onResume makes count 1, so the reloaded detail rebuilds
		// the full view instead of only the play status.
		count = 0;
		OnlineLiveLoader.getInstance().getLiveDetail(currentId, this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows creation or a new intent. Later resumes fetch the detail again, and the result
		// only refreshes the play status.
		count++;
		// Resets the play state on every resume before any refetch.
		if (contentView != null) {
			contentView.setInitPlaySatae();
		}
		// For example, returning from playback makes count 2 and triggers a fresh fetch whose
		// result arrives as UPDATE_LIVE_STATE.
		if (count > 1) {
			OnlineLiveLoader.getInstance().getLiveDetail(currentId, this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.i("CRuby_key", "key code = " + keyCode);
			// Back always finishes through MyApplication and consumes the key.
			MyApplication.getInstance().finishActivity(this);

			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			Log.i("CRuby_key", "key code = " + keyCode);
			// the view only exists once the details have loaded
			if (contentView == null) {
				return super.onKeyDown(keyCode, event);
			}
			return contentView.onKeyDown();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void hideLoading() {
		if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onGetLiveDetailSuccess(String id, LiveDetailObject detail) {
		// A success with a null id passes this filter, while a failure with a null id is dropped.
		if (id != null && !id.equals(currentId)) {
			return;
		}
		// A detail without a base_info url counts as no data.
		if (detail == null
				|| detail.base_info == null
				|| CTools.isEmpty(detail.base_info.url)) {
			handler.sendEmptyMessage(NO_DATA);
			return;
		}
		// Stored in the field, which the handler reads instead of msg.obj.
		currentData = detail;
		Message msg = null;
		if (count > 1) {
			msg = handler.obtainMessage(UPDATE_LIVE_STATE);
		} else {
			msg = handler.obtainMessage(UPDATE_LIVE_INFO);
		}
		msg.obj = detail;
		handler.sendMessage(msg);
	}

	@Override
	public void onGetLiveDetailFailed(String id, String msg) {
		if (id == null || (!id.equals(currentId))) {
			return;
		}
		handler.sendEmptyMessage(NO_DATA);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UPDATE_LIVE_INFO) {
				// The view is created once. Any earlier error text is removed before the view is
				// filled.
				if (contentView == null) {
					contentView = new LiveUIView(LiveActivity.this);
					hideLoading();
					fr.addView(contentView);
				}
				if (errorView != null) {
					fr.removeView(errorView);
					errorView = null;
				}
				contentView.setDataId(currentId);
				contentView.update(currentData);
				hideLoading();
				contentView.setVisibility(View.VISIBLE);
				contentView.setView();
			} else if (msg.what == NO_DATA) {
				hideLoading();
				if (contentView != null) {
					contentView.setVisibility(View.INVISIBLE);
				}
				if (errorView != null) {
					fr.removeView(errorView);
				}
				TextView textV = new TextView(SkyContext.context);
				textV.setText("获取详情信息失败");
				// 70 divided by dipDiv; for example, a divisor of 2 gives size 35.
				textV.setTextSize(70.0F / MoviePlatformActivity.dipDiv);
				textV.setGravity(Gravity.CENTER);
				textV.setTextColor(Color.WHITE);
				fr.addView(textV);
				errorView = textV;
			} else if (msg.what == UPDATE_LIVE_STATE) {
				// State refreshes are ignored until the first full update has built the view.
				if (contentView != null) {
					contentView.refreshPlayStatus(currentData);
				}
			}
		}

	};
}
