/*
 * Shows a paged grid of topic entries in a full-screen frame. The "data" extra is deserialized
 * into a ListData, or wrapped from a MediaNode when the inherited isFromMain flag is set. refresh
 * then builds the grid, a hidden no-data label and a loading overlay, and asks the shared
 * UIDataApi for data once its initOk flag is true. UIDataApi answers through onFinished, which
 * posts to the handler as message 1 with page data or as message 0 when nothing came back. onPause
 * detaches the listener, and onResume re-attaches it and restores focus to clickId.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.JumpControl;
import com.elraro.movieplatform.data.PageData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.LoadingView;
import com.elraro.movieplatform.view.special_H.Special_HContentLayout;

/**
 * 话题列表的处理
 * */
public class SpecialActivity extends BaseActivity implements UIDataApi.IDataListener {

	/**
	 * 用来记录话题点击原始的资源
	 */
	public static int clickId = -1; // 读取的时候要考虑读取顺序的问题。
	private FrameLayout fr = null;
	private Special_HContentLayout H_layout = null;
	/**
	 * Request key for UIDataApi; rebuilt from the intent in onCreate and onNewIntent, then passed
	 * to requestData, and to setData on resume.
	 */
	private ListData currentData = null;
	private TextView noData = null;
	/**
	 * Last non-empty result array received in onFinished.
	 */
	private ListData[] listData = null;
	private LoadingView loadView = null;
	private boolean isComPause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取相应的参数
		byte[] data = getIntent().getByteArrayExtra("data");
		// 获取过来的参数包含着listdata。
		if (isFromMain) {
			// From the main screen the payload is a MediaNode and must be wrapped; otherwise it is
			// already a serialized ListData.
			MediaNode mm = SkyObjectByteSerialzie.toObject(data, MediaNode.class);
			currentData = new ListData(mm);
		} else {
			currentData = SkyObjectByteSerialzie.toObject(data, ListData.class);
		}
		// refresh stacks three children in this frame: the grid, then the no-data label, then the
		// loading overlay on top.
		fr = new FrameLayout(this);
		setContentView(fr);
		ChangeFonts.changeViewFonts(fr);
		refresh();

	}

	private void refresh() {
		// 显示悬浮框
		loadView = new LoadingView(SkyContext.context);
		// Width and height are scaled from a 1920x1080 design size.
		H_layout = new Special_HContentLayout(this, MoviePlatformActivity.getResolutionValue(1920),
				MoviePlatformActivity.getResolutionValue(1080), 2, 6);
		fr.addView(H_layout);
		noData = new TextView(this);
		noData.setText(R.string.special_no_data);
		noData.setTextSize(MoviePlatformActivity.getTextDpiValue(70));
		noData.setTextColor(Color.parseColor("#ffffff"));
		noData.setGravity(Gravity.CENTER);
		noData.setVisibility(View.INVISIBLE);
		fr.addView(noData);

		fr.addView(loadView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		loadView.setVisibility(View.VISIBLE);
		// 获取数据
		UIDataApi.getInstance().setBrowserList();
		UIDataApi.getInstance().setListener(this);
		UIDataApi.getInstance().setPageSize(6);
		// If the API is ready, the request goes out at once. Otherwise a background thread polls
		// initOk every 10 ms and then makes the same calls, so requestData never runs before
		// initialization.
		if (UIDataApi.initOk) {
			if (isFromMain) {
				JumpControl.initAll();
			}
			UIDataApi.getInstance().requestData(currentData);
		} else {
			new Thread() {

				public void run() {
					while (true) {
						if (UIDataApi.initOk)
							break;
						try {
							// An interrupt is only logged, and polling goes on.
							sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Log.i("CRuby_Activity", "------init ok---------");
					if (isFromMain) {
						JumpControl.initAll();
					}
					UIDataApi.getInstance().requestData(currentData);

				};

			}.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Clearing the static index keeps a later instance from restoring focus recorded by this
		// one.
		clickId = -1;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isComPause = true;
		// While paused, callbacks no longer reach this activity; onResume registers it again.
		UIDataApi.getInstance().setListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (H_layout != null) {
			// -1 means no item has been recorded.
			if (clickId != -1)
				H_layout.setCurrentPageFocusItem(clickId);
		}
		UIDataApi.getInstance().setBrowserList();
		// Hands currentData back to the shared API through setData rather than requestData.
		UIDataApi.getInstance().setData(currentData);
		UIDataApi.getInstance().setPageSize(6);
		UIDataApi.getInstance().setListener(this);
	}

	@Override
	public void onFinished(ListData[] datas, int currentPage, int total, int focus) {

		Log.i("Special_H", "回调成功");
		// Non-empty results become a PageData posted as message 1. A null or zero-length array
		// posts message 0, which hides the grid and shows the no-data label.
		if (datas != null && datas.length > 0) {
			this.listData = datas;
			Log.i("Special_H", " >>>>>>>>datas.length   =  " + datas.length + ">>" + total);
			PageData pageData = new PageData();
			pageData.setPageData(datas, currentPage, total, focus);
			// The callback can arrive on the polling thread, so view updates are routed through a
			// handler created with the activity.
			Message msg = handler.obtainMessage(1);
			msg.obj = pageData;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Message 2 fades the whole frame out, and setFillAfter keeps it faded.
			if (msg.what == 2) {
				overridePendingTransition(0, android.R.anim.fade_out);
				Animation animation = AnimationUtils.loadAnimation(SpecialActivity.this, android.R.anim.fade_out);
				animation.setFillAfter(true);
				fr.startAnimation(animation);
			} else if (msg.what == 1) {
				PageData pageData = (PageData) msg.obj;
				if (H_layout != null) {
					loadView.setVisibility(View.GONE);
					H_layout.refreshCurrentPageData(pageData.getListData(), pageData.getCurPage(), pageData.getTotal(), pageData.getFocus());
				}
			} else if (msg.what == 0) {
				loadView.setVisibility(View.GONE);
				if (H_layout != null) {
					H_layout.setVisibility(View.INVISIBLE);
				}
				if (noData != null) {
					noData.setVisibility(View.VISIBLE);
				}
			}
		};
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		byte[] data = intent.getByteArrayExtra("data");
		if (isFromMain) {
			MediaNode mm = SkyObjectByteSerialzie.toObject(data, MediaNode.class);
			currentData = new ListData(mm);
		} else {
			currentData = SkyObjectByteSerialzie.toObject(data, ListData.class);
		}
		// Old children are removed before refresh adds a new set, so the views do not stack up.
		fr.removeAllViews();
		refresh();
	}

	@Override
	public void onRefreshTitle(ListData title) {
	}

	public void onVoice(String message) {
		// Voice text goes straight to the grid.
		H_layout.setVoiced(message);
	}

	@Override
	public void onExit() {
		finish();
	}

	@Override
	public void hideLoading() {
		if (loadView != null) {
			loadView.setVisibility(View.GONE);
		}
	}
}
