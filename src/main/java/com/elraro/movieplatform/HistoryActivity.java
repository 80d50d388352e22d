/*
 * Shows a paged viewing history. onCreate shows a loading view, waits until UIDataApi reports it
 * is initialized (polling on a worker thread if it is not ready yet), registers this activity as
 * the data and day-page listener, and requests history page 0. The onFinished and refreshDay
 * callbacks pack their results into Messages for the handler, which runs on the main thread. The
 * handler builds the HistoryView on the first week update, hides the loading view, and passes week
 * or single-day data to it. Listeners are cleared in onPause and registered again in onResume. A
 * click flag can be set back to true 2000 ms after resetClickOpenPlayer is called.
 */
package com.elraro.movieplatform;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.SearchBrowser;
import com.elraro.movieplatform.data.SkyHistoryBrowser;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.historydb.HistoryLocalOperator;
import com.elraro.movieplatform.view.LoadingView;
import com.elraro.movieplatform.view.history.HistoryView;

import java.util.Arrays;
import java.util.List;

public class HistoryActivity extends BaseActivity implements UIDataApi.IDataListener,
		SkyHistoryBrowser.OnDayPageChangeListener, HistoryView.IFinishListener,
		HistoryView.IMovieCanClickListener {
	private final String TAG = "HistoryActivity";
	private LoadingView loadingView;
	private FrameLayout layoutRoot = null;
	private HistoryView contentView;
	/**
	 * Message codes the handler dispatches on; they must stay distinct from each other.
	 */
	private final int UPDATE_WEEK = 100;
	private final int UPDATE_DAY = 101;
	private final int DELAY_REST = 102;
	/**
	 * Set on every pause; onResume clears it only once the content view exists.
	 */
	private boolean isNeedToRefreshDirctly = false;
	/**
	 * Read and written through the IMovieCanClickListener methods below; DELAY_REST messages set
	 * it back to true.
	 */
	private boolean isCanClickToOpenPlayer = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutRoot = new FrameLayout(this);
		setContentView(layoutRoot);

		loadingView = new LoadingView(this);
		layoutRoot.addView(loadingView);
		loadingView.setVisibility(View.VISIBLE);
		setCanClickToOpenPlayer(true);
		if (!MyApplication.getInstance().isChildStyle()) {// 儿童模式下，不主动切换模式
			broadcastMoudle("normal");
		}

		// When init is already done, setup runs on the main thread. Otherwise a worker thread
		// polls every 10 ms and then calls initApi and the page request itself.
		if (UIDataApi.initOk) {
			initApi();
			UIDataApi.getInstance().requestHistoryPage(0);
		} else {
			new Thread() {
				@Override
				public void run() {
					// An interrupt is only logged; the loop keeps polling until initOk turns true.
					while (!UIDataApi.initOk) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Log.i("CRuby_Activity", "------init ok---------");
					initApi();
					UIDataApi.getInstance().requestHistoryPage(0);
				}
			}.start();
		}
	}

	/**
	 * Runs on every creation and on each resume once init is done, re-registering the listeners
	 * that onPause removes. The same 7 and 6 go to both UIDataApi and the local history store, so
	 * both use one day count and page size.
	 */
	private void initApi() {
		UIDataApi.getInstance().setHistoryBrowser();
		UIDataApi.getInstance().initHistory(this, 7, 6);
		SkyHistoryBrowser.getInstance().setDayPageChangeListener(this);
		UIDataApi.getInstance().setListener(this);
		HistoryLocalOperator.getInstance(this).initHistoryDayAndPageSize(7, 6);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaching here stops search and history callbacks from reaching a paused activity.
		SearchBrowser.getInstance().setSearchListener(null);
		SkyHistoryBrowser.getInstance().setListener(null);
		SkyHistoryBrowser.getInstance().setDayPageChangeListener(null);
		isNeedToRefreshDirctly = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UIDataApi.initOk) {
			initApi();
		}
		if (contentView != null && isNeedToRefreshDirctly) {
			isNeedToRefreshDirctly = false;
		}
		setCanClickToOpenPlayer(true);
	}

	/**
	 * Week result: dayPageIndex and total fit in arg1 and arg2, and focus is not forwarded. The
	 * message is delivered after 500 ms.
	 */
	@Override
	public void onFinished(ListData[] datas, int dayPageIndex, int total,
			int focus) {
		SkyLogger.d(TAG, "IC UpdateWeek onFinished");
		SkyLogger.d(TAG, "IC getHistoryByPage dayPageIndex == " + dayPageIndex);
		SkyLogger.d(TAG, "IC getHistoryByPage total == " + total);
		Message msg = handler.obtainMessage(UPDATE_WEEK);
		msg.obj = datas;
		msg.arg1 = dayPageIndex;
		msg.arg2 = total;
		handler.sendMessageDelayed(msg, 500);
	}

	@Override
	public void onRefreshTitle(ListData title) {
	}

	@Override
	public void onExit() {
	}

	/**
	 * Three ints do not fit into arg1 and arg2, so they go in a Bundle. Its keys must match the
	 * ones the UPDATE_DAY branch reads. currentDay and focus are only logged or dropped.
	 */
	@Override
	public void refreshDay(ListData[] page, int pageIndexInDay,
			String currentDay, int total, int dayIndexInTotal, int focus) {
		SkyLogger.d(TAG, "IC refreshDay");
		SkyLogger.d(TAG, "IC getHistoryByLine currentDayStr == " + currentDay);
		SkyLogger.d(TAG, "IC getHistoryByLine dayIndexInTotal == " + dayIndexInTotal);
		SkyLogger.d(TAG, "IC getHistoryByLine pageIndexInDay == " + pageIndexInDay);
		SkyLogger.d(TAG, "IC getHistoryByLine total == " + total);
		Message msg = handler.obtainMessage(UPDATE_DAY);
		msg.obj = page;
		Bundle bundle = new Bundle();
		bundle.putInt("dayIndex", dayIndexInTotal);
		bundle.putInt("pageIndex", pageIndexInDay);
		bundle.putInt("totalCount", total);
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	/**
	 * Needs contentView to have been created by an earlier UPDATE_WEEK message; the UPDATE_DAY
	 * branch never creates it.
	 */
	private void updateOneDay(int dayIndex, int pageIndex,
			List<ListData> list, int totalCount) {
		contentView.updateOneDay(dayIndex, pageIndex, list, totalCount);
	}

	@Override
	public void hideLoading() {
		if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so every
	 * view update below runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_WEEK) {// 更新 七天
				SkyLogger.d(TAG, "update week");
				// The view is created once and reused for later week updates.
				if (contentView == null) {
					contentView = new HistoryView(SkyContext.context,
							HistoryActivity.this, HistoryActivity.this);
					layoutRoot.addView(contentView);
				}
				hideLoading();
				contentView.setVisibility(View.VISIBLE);
				ListData[] datas = (ListData[]) msg.obj;
				int dayPageIndex = msg.arg1;
				int totalCount = msg.arg2;

				// A null or empty week array shows the empty-history state instead.
				if (datas != null && datas.length > 0) {
					List<ListData> listdata = Arrays.asList(datas);
					contentView.updateWeek(listdata, dayPageIndex, totalCount);
				} else {
					contentView.emptyHistory();
				}

			} else if (msg.what == UPDATE_DAY) { // 更新一天
				SkyLogger.d(TAG, "update day");
				hideLoading();

				ListData[] page = (ListData[]) msg.obj;

				Bundle bundle = msg.getData();
				int dayIndex = bundle.getInt("dayIndex");
				int pageIndex = bundle.getInt("pageIndex");
				int totalCount = bundle.getInt("totalCount");
				List<ListData> list = null;
				// A null page makes Arrays.asList throw; the catch only logs it, so updateOneDay
				// receives a null list.
				try {
					list = Arrays.asList(page);
					SkyLogger.d(TAG, "update day with useful data");
					for (ListData dt : list) {
						SkyLogger.d(TAG,
								"reve-----" + dt.getTitle() + "  "
										+ dt.getHistoryPercent() + "  ---"
										+ dt.getIcon());
					}
				} catch (Exception e) {
					SkyLogger.d(TAG, "update day is null data");
					e.printStackTrace();
				}

				updateOneDay(dayIndex, pageIndex, list, totalCount);
			} else if (msg.what == DELAY_REST) {
				setCanClickToOpenPlayer(true);
				SkyLogger.d(TAG, "reset setCanClickToOpenPlayer true");
			}
		}

	};

	/**
	 * Broadcasts the mode under the "userType" extra; onCreate sends "normal" unless the app is in
	 * child style.
	 */
	private void broadcastMoudle(String moudle) {
		Intent intent = new Intent("com.elraro.usermode");
		intent.putExtra("userType", moudle);
		sendBroadcast(intent);
	}

	@Override
	public void needFinish() {
		MyApplication.getInstance().finishActivity(this);
	}

	@Override
	public void setCanClickToOpenPlayer(boolean isCanClickToOpenPlayer) {
		this.isCanClickToOpenPlayer = isCanClickToOpenPlayer;
	}

	@Override
	public boolean isCanClickToOpenPlayer() {
		return this.isCanClickToOpenPlayer;
	}

	/**
	 * Each call queues its own DELAY_REST message 2000 ms out, and earlier pending ones are not
	 * cancelled.
	 */
	@Override
	public void resetClickOpenPlayer() {
		handler.sendEmptyMessageDelayed(DELAY_REST, 2000);
	}
}
