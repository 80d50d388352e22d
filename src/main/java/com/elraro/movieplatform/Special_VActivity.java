/*
 * Shows a topic list whose layout depends on the payload: vertical topics use SpecialContentLayout
 * with six items per page, and other topics use Special_EView with four. The data extra is
 * deserialized as in onCreate, and refresh picks the view. initApi registers with UIDataApi and
 * requests data once initOk is true, either directly or from a polling thread. Results come back
 * through onFinished and are posted to the handler, which fills whichever view exists. windowBack
 * starts as the payload's background and may be replaced by the first result's background before
 * it is passed to that view.
 */
package com.elraro.movieplatform;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.JumpControl;
import com.elraro.movieplatform.data.PageData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.TVMovieEvent;
import com.elraro.movieplatform.view.LoadingView;
import com.elraro.movieplatform.view.special_E.Special_EView;
import com.elraro.movieplatform.view.special_V.SpecialContentLayout;

/**
 * 话题列表的处理
 * */
public class Special_VActivity extends BaseActivity implements UIDataApi.IDataListener {

	/**
	 * 用来记录话题点击原始的资源
	 */
	public static int clickFocusId = -1; // 读取的时候要考虑读取顺序的问题。
	private FrameLayout fr = null;
	/**
	 * Non-null only for vertical topics; speical_E is set for the rest.
	 */
	private SpecialContentLayout V_layout = null;
	private TextView noData = null;
	/**
	 * Background passed to the content view; taken from the payload and possibly overwritten in
	 * the handler's message 1 branch.
	 */
	public String windowBack = null;
	private ListData[] listData = null;
	private LoadingView loadView = null;
	private Special_EView speical_E = null;
	private boolean isComPause;
	/**
	 * Items per page: 6 for the vertical layout, 4 otherwise. It is sent to UIDataApi in initApi
	 * and onResume.
	 */
	private int pageSize = 0;
	private ListData currentData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		byte[] data = getIntent().getByteArrayExtra("data");
		if (isFromMain) {
			MediaNode mm = SkyObjectByteSerialzie.toObject(data, MediaNode.class);
			currentData = new ListData(mm);
		} else {
			currentData = SkyObjectByteSerialzie.toObject(data, ListData.class);
		}
		windowBack = currentData.getBackground();
		fr = new FrameLayout(this);
		setContentView(fr);
		String config_value = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.DETAIL_IS_CHILD);
		// Only the exact value "true" adds the child background. It is added before refresh so
		// that it sits beneath every other child.
		if (config_value != null && config_value.equals("true")) {
			ImageView ims = new ImageView(SkyContext.context);
			ims.setBackgroundResource(R.drawable.child_bg);
			fr.addView(ims);
		}
		ChangeFonts.changeViewFonts(fr);
		refresh();

	}

	private void refresh() {
		// 显示悬浮框
		if (currentData.isVertical()) {
			V_layout = new SpecialContentLayout(this, MoviePlatformActivity.getResolutionValue(1920), MoviePlatformActivity.getResolutionValue(1080), 1, 6);
			fr.addView(V_layout);
			// The view stays hidden until the first non-empty page arrives in the handler's
			// message 1 branch.
			V_layout.setVisibility(View.INVISIBLE);
			speical_E = null;
			pageSize = 6;
		} else {
			V_layout = null;
			speical_E = new Special_EView(this);
			speical_E.setVisibility(View.INVISIBLE);
			fr.addView(speical_E);
			pageSize = 4;
		}
		loadView = new LoadingView(SkyContext.context);
		noData = new TextView(this);
		noData.setText(R.string.special_no_data);
		noData.setTextSize(MoviePlatformActivity.getTextDpiValue(70));
		noData.setTextColor(Color.parseColor("#ffffff"));
		noData.setGravity(Gravity.CENTER);
		noData.setVisibility(View.INVISIBLE);
		fr.addView(noData);

		fr.addView(loadView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		loadView.setVisibility(View.VISIBLE);
		// Same wait as in onCreate's path: run initApi now if the API is ready, or poll initOk
		// every 10 ms on a background thread first.
		if (UIDataApi.initOk) {
			if (isFromMain) {
				JumpControl.initAll();
			}
			initApi();
		} else {
			new Thread() {

				public void run() {
					while (true) {
						if (UIDataApi.initOk)
							break;
						try {
							sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Log.i("CRuby_Activity", "------init ok---------");
					if (isFromMain) {
						JumpControl.initAll();
					}
					initApi();

				};

			}.start();
		}
	}

	private void initApi() {
		// Order matters: the listener and page size must be in place before requestData, so the
		// reply uses the chosen size and reaches this activity.
		JumpControl.initCompany();
		UIDataApi.getInstance().setListener(this);
		UIDataApi.getInstance().setBrowserList();
		UIDataApi.getInstance().setPageSize(pageSize);
		UIDataApi.getInstance().requestData(currentData);
	}

	@Override
	protected void onDestroy() {
		// Clears the static focus index so a later instance starts without a recorded item.
		clickFocusId = -1;
		finish();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isComPause = true;
		// Detaches the listener while paused; onResume registers it again.
		UIDataApi.getInstance().setListener(null);

	}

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
		windowBack = currentData.getBackground();
		// When isFromMain is set, this call runs here and again inside refresh if initOk is
		// already true.
		if (isFromMain) {
			JumpControl.initAll();
		}

		// Drops every view, including the child background, before refresh rebuilds them for the
		// new payload.
		fr.removeAllViews();
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (V_layout != null) {
			if (clickFocusId != -1)
				V_layout.setCurrentPageFocusItem(clickFocusId);
		}
		// onResume only re-registers the listener and page size; it neither requests nor sets
		// data.
		UIDataApi.getInstance().setBrowserList();
		UIDataApi.getInstance().setListener(this);
		UIDataApi.getInstance().setPageSize(pageSize);
	}

	@Override
	public void onFinished(ListData[] datas, int currentPage, int total, int focus) {
		Log.i("Special_V", "回调成功");
		// The load event is reported before the result is checked, so it fires for empty results
		// too.
		TVMovieEvent.getInstance().topicLoadFinished(MyApplication.getInstance().getLastModel(), currentData.id, currentData.name);
		if (datas != null && datas.length > 0) {
			this.listData = datas;
			PageData pageData = new PageData();
			pageData.setPageData(datas, currentPage, total, focus);
			Message msg = handler.obtainMessage(1);
			msg.obj = pageData;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(0);

		}

	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 2) {
				overridePendingTransition(0, android.R.anim.fade_out);
				Animation animation = AnimationUtils.loadAnimation(Special_VActivity.this, android.R.anim.fade_out);
				animation.setFillAfter(true);
				fr.startAnimation(animation);
			} else if (msg.what == 0) {
				// Empty result: the overlay and both content views are hidden and the no-data
				// label is shown.
				loadView.setVisibility(View.INVISIBLE);
				if (V_layout != null) {
					V_layout.setVisibility(View.INVISIBLE);
				}
				if (speical_E != null) {
					speical_E.setVisibility(View.INVISIBLE);
				}
				// 没有数据。
				if (noData != null) {
					noData.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 1) {
				PageData pageData = (PageData) msg.obj;
				Log.i("Special_V", " >>>>>>>>datas.length   =  " + pageData.getListData().length + ">>" + pageData.getTotal());
				// Unless the application's company equals one fixed value, a non-null, non-empty
				// background on the first entry replaces windowBack. Example: payload background X
				// and a first entry background Y give Y, while an empty first-entry background
				// keeps X.
				if (!"mirono".equals(MyApplication.getInstance().getCompany())) {
					if (pageData.getListData() != null && pageData.getListData().length > 0) {
						if (pageData.getListData()[0].getBackground() != null && !pageData.getListData()[0].getBackground().equals(""))
							windowBack = pageData.getListData()[0].getBackground();
					}
				}
				loadView.setVisibility(View.INVISIBLE);
				// Only one of the two views exists after refresh, so only one branch runs.
				if (V_layout != null) {
					V_layout.setVisibility(View.VISIBLE);
					V_layout.refreshCurrentPageData(pageData.getListData(), pageData.getCurPage(), pageData.getTotal(), pageData.getFocus(), windowBack);
				} else if (speical_E != null) {
					speical_E.setVisibility(View.VISIBLE);
					speical_E.refreshCurrentPageData(pageData.getListData(), pageData.getCurPage(), pageData.getTotal(), pageData.getFocus(), windowBack);
				}

			}
		};
	};

	@Override
	public void onRefreshTitle(ListData title) {
	}

	public void onVoice(String name) {
		// Uses the same isVertical test as refresh to choose the view that receives the voice
		// text.
		if (currentData.isVertical())
			V_layout.setOnVoiced(name);
		else
			speical_E.setOnVoiced(name);
	}

	@Override
	public void onExit() {
		finish();
	}

	@Override
	public void hideLoading() {
		if (loadView != null) {
			// The overlay is made INVISIBLE, matching the handler in this class.
			loadView.setVisibility(View.INVISIBLE);
		}

	}
}
