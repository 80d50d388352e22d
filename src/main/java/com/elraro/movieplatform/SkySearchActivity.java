/*
 * Runs a TV-style search screen: a key-input panel on the left and, to its right, one of a result
 * grid, a recommendation list, a hot-words list or a network tip. Creation registers with the
 * SearchBrowser singleton and searches for the "key" intent extra, first polling on a background
 * thread if the data API is not ready. Callbacks from SearchBrowser touch no views apart from
 * onVoice; they store data and flags and post numbered messages to a main-thread Handler. That
 * Handler builds the right-hand panels on its first message and switches which one is visible. The
 * isResult and isHotWords flags later decide where focus goes on resume or when the left panel
 * hands it over.
 */
package com.elraro.movieplatform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.JumpControl;
import com.elraro.movieplatform.data.PageData;
import com.elraro.movieplatform.data.SearchBrowser;
import com.elraro.movieplatform.data.SearchBrowser.LoadHotWords;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.util.BitmapHelp;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.LoadingView;
import com.elraro.movieplatform.view.metroview.MetroLayout;
import com.elraro.movieplatform.view.searchview.SearchHotItemView;
import com.elraro.movieplatform.view.searchview.SearchHotWordsLayout;
import com.elraro.movieplatform.view.searchview.SearchHotWordsLayout.HotWordsData;
import com.elraro.movieplatform.view.searchview.SearchHotWordsLayout.OnSearchHotItemOnkeyListener;
import com.elraro.movieplatform.view.searchview.SearchMainLayout;
import com.elraro.movieplatform.view.searchview.SearchMainLayout.OnFocusToResultListener;
import com.elraro.movieplatform.view.searchview.SearchRecommendLayout;
import com.elraro.movieplatform.view.searchview.SearchResultLayout;
import com.elraro.movieplatform.view.searchview.SearchResultLayout.OnFocusToKeyListener;
import com.elraro.net.api.NetApiForCommon;
import com.elraro.system.api.TCSettingApi;

import java.util.List;

/**
 * Acts as the SearchBrowser search and hot-word listener, and as the focus bridge between the key
 * panel and the result panel.
 */
public class SkySearchActivity extends BaseActivity
		implements
			SearchBrowser.ISearchListener,
			OnFocusToResultListener, OnFocusToKeyListener, LoadHotWords {
	private SearchMainLayout searchKey;
	private SearchResultLayout searchResult;
	private SearchRecommendLayout searchRecommend;
	private SearchHotWordsLayout searchHotWordsLayout;
	/**
	 * Static so showLoadingView can reach it without an instance; initUI replaces it and onDestroy
	 * clears it only when this activity created it.
	 */
	public static LoadingView loadingView;
	/**
	 * Shown from onCreate until initUI builds the panels, covering the right-hand area while the
	 * first search runs.
	 */
	private LoadingView mainLoadinView;
	private FrameLayout mainLayout;
	private Context mContext;
	// 网络网络连接失败提示
	private LinearLayout btnLayout;
	private TextView netTipsView;
	private LinearLayout tipsLayout;
	private TextView netBtn;
	private boolean isComPause;
	/**
	 * Together with isHotWords this selects the current right panel: result grid (true/false), hot
	 * words (false/true), or recommendations (both false).
	 */
	private boolean isResult = false;
	private boolean isHotWords = false;
	/**
	 * getStringExtra can return null, so every search call maps a null key to an empty string.
	 */
	private String key = "";
	/**
	 * Holds the last non-empty array from a recommend, filter or page callback; message 0 reads it
	 * to fill the recommendation panel.
	 */
	private ListData[] recommendDatas;
	/**
	 * Set by initUI; the Handler checks it so the panels are built once, on whichever message
	 * arrives first.
	 */
	private boolean isInit = false;
	/**
	 * Only the right-key callback returns true; the left, back and click callbacks return false,
	 * and none of them acts on the item.
	 */
	SearchHotWordsLayout.OnSearchHotItemOnkeyListener hotItemListener = new OnSearchHotItemOnkeyListener() {

		@Override
		public boolean onSearchHotItemOnKeyLeft(int itemID, View v) {
			return false;
		}

		@Override
		public boolean onSearchHotItemOnKeyRight(int itemID, View v,
				HotWordsData currentData) {
			return true;
		}

		@Override
		public boolean onSearchHotItemOnKeyBack(int itemID, View v) {
			return false;
		}

		@Override
		public boolean onSearchHotItemOnClick(int itemIndex, View v,
				HotWordsData currentData, List<SearchHotItemView> menuItems) {
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The resolution and dpi factors must be set before any getResolutionValue call below
		// sizes a view.
		MoviePlatformActivity.setResolutionDiv();
		MoviePlatformActivity.setDpiDiv();
		super.onCreate(savedInstanceState);
		mContext = this;
		mainLayout = new FrameLayout(mContext);
		// Added before the key panel, so the key panel is drawn above this loading view.
		initMainLoadingView();
		this.setContentView(mainLayout);
		searchKey = new SearchMainLayout(mContext);
		searchKey.setOnFocusToResultListener(this);
		LayoutParams main_p = new LayoutParams(
				MoviePlatformActivity.getResolutionValue(790),
				MoviePlatformActivity.getResolutionValue(1080));
		mainLayout.addView(searchKey, main_p);
		ChangeFonts.changeViewFonts(mainLayout);
		Intent intent = getIntent();
		if (intent != null)
			key = intent.getStringExtra("key");

		Log.i("CRuby_search", "search key = " + key);
		// When the data API or apiManager is not ready, a background thread polls every 10 ms,
		// then runs the same setup as the else branch; in that case search is started from that
		// thread, not the main thread.
		if (!UIDataApi.initOk || apiManager == null) {
			// Wait in the background until the data API is ready, then search
			new Thread() {
				public void run() {
					while (UIDataApi.initOk == false || apiManager == null) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Log.i("CRuby_Activity", "------init ok---------");
					// JumpControl.initAll runs before the search only when isFromMain is set.
					if (isFromMain)
						JumpControl.initAll();

					initApi();
					SearchBrowser.getInstance().reset();
					SearchBrowser.getInstance().search(
							(key == null) ? "" : key,
							MyApplication.getInstance().getCompany());
				}
			}.start();
		} else {
			if (isFromMain)
				JumpControl.initAll();
			initApi();
			SearchBrowser.getInstance().reset();
			SearchBrowser.getInstance().search((key == null) ? "" : key,
					MyApplication.getInstance().getCompany());
		}
	}

	/**
	 * Reuses the existing panels and only re-registers and reruns the search with the new intent's
	 * key.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 如果是从主页过来的，加载初始化数据
		if (isFromMain)
			JumpControl.initAll();
		if (intent != null)
			key = intent.getStringExtra("key");
		initApi();
		SearchBrowser.getInstance().reset();
		SearchBrowser.getInstance().search((key == null) ? "" : key,
				MyApplication.getInstance().getCompany());
	}

	/**
	 * Called on create, new intent and resume; it re-attaches this activity because onPause
	 * detaches it.
	 */
	private void initApi() {
		SearchBrowser.getInstance().setSearchListener(this);
		// A page size of 8 matches the 8 passed to SearchResultLayout and the 8-item cap for
		// recommendations in message 0.
		SearchBrowser.getInstance().setPageSize(8);
		SearchBrowser.getInstance().setKeyListener(this);
	}

	/**
	 * Runs on the Handler's first message. The four panels are created only if still null, but the
	 * loading view and the network tip views are created on every call, so isInit must keep it to
	 * a single call.
	 */
	private void initUI() {
		Log.v("lgx", "init start ==  " + System.currentTimeMillis());
		if (searchKey == null) {
			searchKey = new SearchMainLayout(mContext);
			searchKey.setOnFocusToResultListener(this);
			LayoutParams main_p = new LayoutParams(
					MoviePlatformActivity.getResolutionValue(790),
					MoviePlatformActivity.getResolutionValue(1080));
			mainLayout.addView(searchKey, main_p);
		}
		if (searchResult == null) {
			// Result grid starts hidden and sits 770 scaled units from the left, overlapping the
			// key panel's 790-wide area by 20.
			searchResult = new SearchResultLayout(mContext,
					MoviePlatformActivity.getResolutionValue(1150),
					MoviePlatformActivity.getResolutionValue(1080), 237, 336, 2,
					8);
			searchResult.setOnFocusToKeyListener(this);
			searchResult.setVisibility(View.INVISIBLE);
			LayoutParams sr_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			sr_p.leftMargin = MoviePlatformActivity.getResolutionValue(770);
			mainLayout.addView(searchResult, sr_p);
		}
		if (searchRecommend == null) {
			searchRecommend = new SearchRecommendLayout(mContext);
			LayoutParams sr_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			sr_p.leftMargin = MoviePlatformActivity.getResolutionValue(790);
			searchRecommend.setVisibility(View.INVISIBLE);
			mainLayout.addView(searchRecommend, sr_p);
		}
		if (searchHotWordsLayout == null) {
			searchHotWordsLayout = new SearchHotWordsLayout(mContext);
			LayoutParams sr_p = new LayoutParams(
					MoviePlatformActivity.getResolutionValue(1150),
					MoviePlatformActivity.getResolutionValue(1080));
			sr_p.leftMargin = MoviePlatformActivity.getResolutionValue(790);
			searchHotWordsLayout.setSearchHotItemOnkeyListener(hotItemListener);
			searchHotWordsLayout.setVisibility(View.INVISIBLE);
			mainLayout.addView(searchHotWordsLayout, sr_p);
		}
		// Clears the shared last-clicked id so a click recorded on another screen does not carry
		// into this one.
		MetroLayout.lastOnClickId = -1;
		// 添加加载动画
		if (loadingView != null)
			loadingView = null;
		loadingView = new LoadingView(mContext);
		LayoutParams loading_p = new LayoutParams(
				MoviePlatformActivity.getResolutionValue(1140),
				LayoutParams.MATCH_PARENT);
		loading_p.gravity = Gravity.CENTER_VERTICAL;
		loading_p.leftMargin = MoviePlatformActivity.getResolutionValue(780);
		mainLayout.addView(loadingView, loading_p);
		loadingView.setLoadingText(R.string.loading_tips);
		loadingView.setVisibility(View.VISIBLE);

		Log.v("lgx", "init end ==  " + System.currentTimeMillis());
		isInit = true;

		// The first-stage loading view is hidden now that the panel loading view covers the same
		// area.
		mainLoadinView.setVisibility(View.GONE);
		// 添加网络失败默认提示
		FrameLayout netLayout = new FrameLayout(mContext);
		LayoutParams net_p = new LayoutParams(
				MoviePlatformActivity.getResolutionValue(1140),
				LayoutParams.MATCH_PARENT);
		net_p.gravity = Gravity.CENTER_VERTICAL;
		net_p.leftMargin = MoviePlatformActivity.getResolutionValue(780);
		mainLayout.addView(netLayout, net_p);
		tipsLayout = new LinearLayout(this);
		tipsLayout.setOrientation(LinearLayout.VERTICAL);
		tipsLayout.setGravity(Gravity.CENTER);
		tipsLayout.setVisibility(View.INVISIBLE);
		netBtn = new TextView(this);
		netBtn.setText(R.string.net_btn);
		netBtn.setFocusable(true);
		netBtn.setTextSize(MoviePlatformActivity.getTextDpiValue(50));
		netBtn.setTextColor(Color.WHITE);
		netBtn.setGravity(Gravity.CENTER);
		netBtn.setVisibility(View.INVISIBLE);

		btnLayout = new LinearLayout(this);
		btnLayout.setVisibility(View.INVISIBLE);
		btnLayout.setGravity(Gravity.CENTER);
		btnLayout.setBackgroundResource(R.drawable.ui_sdk_btn_focuse);
		btnLayout.addView(netBtn, new LinearLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(300),
				MoviePlatformActivity.getResolutionValue(73)));
		// Moves the focused background between the button and its frame, so the frame shows it
		// when focused and the button shows the unfocused drawable otherwise.
		netBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btnLayout.setBackgroundResource(R.drawable.ui_sdk_btn_focuse);
					netBtn.setBackgroundColor(Color.TRANSPARENT);
				} else {
					btnLayout.setBackgroundColor(Color.TRANSPARENT);
					netBtn
							.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
				}
			}
		});
		netTipsView = new TextView(this);
		netTipsView.setTextSize(MoviePlatformActivity.getTextDpiValue(60));
		netTipsView.setTextColor(Color.WHITE);
		netTipsView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		tipsLayout.addView(netTipsView);
		tipsLayout.addView(btnLayout, new LinearLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(394),
				MoviePlatformActivity.getResolutionValue(167)));
		netLayout.addView(tipsLayout, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	/**
	 * Called only by message 6, sent when recommendations come back empty. Without a connection it
	 * shows the whole please_check_net text, shows and focuses the retry button and wires it to
	 * TCSettingApi.connectNetwork. With a connection it shows only the text after the first comma.
	 */
	private void setNetTip() {
		String tip = "";
		NetApiForCommon na = new NetApiForCommon(SkyContext.getListener());
		if (!na.isConnect()) {
			tip = getResources().getString(R.string.please_check_net);
			if (netBtn.getVisibility() != View.VISIBLE)
				netBtn.setVisibility(View.VISIBLE);
			if (btnLayout.getVisibility() != View.VISIBLE)
				btnLayout.setVisibility(View.VISIBLE);
			netBtn.requestFocus();
			netBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					TCSettingApi tc = new TCSettingApi();
					tc.connectNetwork(SkySearchActivity.this);

				}
			});
		} else {
			// The string must contain a comma; for "A,B" the tip becomes "B", and with no comma
			// index 1 throws.
			tip = getResources().getString(R.string.please_check_net)
					.split(",")[1];
			if (netBtn.getVisibility() == View.VISIBLE)
				netBtn.setVisibility(View.INVISIBLE);
			if (btnLayout.getVisibility() == View.VISIBLE)
				btnLayout.setVisibility(View.INVISIBLE);
		}
		netTipsView.setText(tip);
		if (tipsLayout.getVisibility() != View.VISIBLE)
			tipsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides both loading views; each is checked for null because mainLoadinView may be gone after
	 * initUI and loadingView exists only after it.
	 */
	@Override
	public void hideLoading() {
		if (loadingView != null && loadingView.getVisibility() == View.VISIBLE)
			loadingView.setVisibility(View.INVISIBLE);
		if (mainLoadinView != null
				&& mainLoadinView.getVisibility() == View.VISIBLE)
			mainLoadinView.setVisibility(View.INVISIBLE);
	}

	private void initMainLoadingView() {
		mainLoadinView = new LoadingView(mContext);
		LayoutParams loading_p = new LayoutParams(
				MoviePlatformActivity.getResolutionValue(1140),
				LayoutParams.MATCH_PARENT);
		loading_p.gravity = Gravity.CENTER_VERTICAL;
		loading_p.leftMargin = MoviePlatformActivity.getResolutionValue(780);
		mainLayout.addView(mainLoadinView, loading_p);
		mainLoadinView.setLoadingText(R.string.loading_tips);
		mainLoadinView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-attaches the listener on start; onResume also does it through initApi.
		SearchBrowser.getInstance().setSearchListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isComPause = true;
		// Detaching the listener means results that finish while paused post no messages to this
		// activity.
		SearchBrowser.getInstance().setSearchListener(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static view only if this activity owns it, so a newer instance's loading view
		// is kept.
		if (loadingView != null && loadingView.getContext() == this)
			loadingView = null;
	}

	/**
	 * isShow is a View visibility constant such as View.VISIBLE or View.INVISIBLE, not a flag; the
	 * view is also raised above its siblings.
	 */
	public static void showLoadingView(int isShow) {
		if (loadingView != null) {
			loadingView.setVisibility(isShow);
			loadingView.bringToFront();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returns focus to the item last clicked in the current panel; -1 means nothing was
		// clicked there.
		if (isResult && !isHotWords) {
			if (searchResult != null) {
				int clickId = searchResult.getLastClickItemId();
				if (clickId != -1)
					searchResult.setCurrentPageFocusItem(clickId);
			}
		} else if (!isResult && isHotWords) {
			if (searchHotWordsLayout != null) {
				int clickId = searchHotWordsLayout.getLastClickItemId();
				if (clickId != -1)
					searchHotWordsLayout.setItemFocus(clickId);
			}
		} else if (!isResult && !isHotWords && searchRecommend != null) {
			int clickId = searchRecommend.getLastClickItemId();
			if (clickId != -1)
				searchRecommend.setItemFocus(clickId);
		}
		initApi();

	}

	@Override
	public void focusChangeFromClear() {
		// The retry button, when shown, takes focus first; otherwise focus goes to item 0 of the
		// current panel. focusChangeFromAllBtn and focusChangeFromKeyBtn use the same rule.
		if (netBtn != null && netBtn.getVisibility() == View.VISIBLE) {
			netBtn.requestFocus();
		} else if (isResult && !isHotWords) {
			if (searchResult != null) {
				searchResult.setCurrentPageFocusItem(0);
			}
		} else if (!isResult && isHotWords) {
			if (searchHotWordsLayout != null) {
				searchHotWordsLayout.setItemFocus(0);
			}
		} else if (!isResult && !isHotWords && searchRecommend != null) {
			searchRecommend.setItemFocus(0);
		}

	}

	@Override
	public void focusChangeFromAllBtn() {
		if (netBtn != null && netBtn.getVisibility() == View.VISIBLE) {
			netBtn.requestFocus();
		} else if (isResult && !isHotWords) {
			if (searchResult != null) {
				searchResult.setCurrentPageFocusItem(0);
			}
		} else if (!isResult && isHotWords) {
			if (searchHotWordsLayout != null) {
				searchHotWordsLayout.setItemFocus(0);
			}
		} else if (!isResult && !isHotWords && searchRecommend != null) {
			searchRecommend.setItemFocus(0);
		}
	}

	@Override
	public void onFocusFromTitle() {
		// The result panel gives focus back to the key panel through this call.
		if (searchKey != null) {
			searchKey.setFocusFromResult();
		}
	}

	@Override
	public void focusChangeFromKeyBtn() {
		if (netBtn != null && netBtn.getVisibility() == View.VISIBLE) {
			netBtn.requestFocus();
		} else if (isResult && !isHotWords) {
			if (searchResult != null) {
				searchResult.setCurrentPageFocusItem(0);
			}
		} else if (!isResult && isHotWords) {
			if (searchHotWordsLayout != null) {
				searchHotWordsLayout.setItemFocus(0);
			}
		} else if (!isResult && !isHotWords && searchRecommend != null) {
			searchRecommend.setItemFocus(0);
		}
	}

	@Override
	public void onRecvFilter(String[] filters) {
		// A null array is ignored; otherwise message 3 hands the filter labels to the result grid.
		if (null != filters) {
			isHotWords = false;

			Log.i("xiongwei", " filters.length   =  " + filters.length);
			Message msg = handler.obtainMessage(3);
			msg.obj = filters;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onRecvFilterResult(ListData[] datas, int currentPage,
			int total, int focus) {
		// A non-empty page goes to the grid through message -1, and the handler sets isResult
		// there. An empty or null page posts message 4, which shows the grid's no-data tip.
		if (null != datas && datas.length > 0) {
			isHotWords = false;

			recommendDatas = datas;
			Log.i("xiongwei", " onRecvFilterResult   =  " + datas.length);
			PageData pd = new PageData();
			pd.setPageData(datas, currentPage, total, focus);
			Message msg = handler.obtainMessage(-1);
			msg.obj = pd;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onRecvRecommend(ListData[] datas) {
		// An empty or null recommendation list posts message 6, which hides every panel and shows
		// the network tip.
		if (null != datas && datas.length > 0) {
			isHotWords = false;

			Log.i("xiongwei", " onRecvRecommend   =  " + datas.length);
			recommendDatas = datas;
			PageData pd = new PageData();
			// Recommendations carry no paging, so page, total and focus are fixed at 0, 0 and -1.
			pd.setPageData(datas, 0, 0, -1);
			Message msg = handler.obtainMessage(0);
			msg.obj = pd;
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(6);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onPageFished(ListData[] datas, int currentPage, int total,
			int focus) {
		// Empty or null pages are ignored and no message is posted.
		if (null != datas && datas.length > 0) {
			isHotWords = false;

			// Pending bitmap loads for the previous page are dropped before the new page is shown.
			BitmapHelp.getInstance(SkyContext.getContext()).clearQueue();
			recommendDatas = datas;
			Log.i("xiongwei", " onPageFished   =  " + datas.length);
			PageData pd = new PageData();
			pd.setPageData(datas, currentPage, total, focus);
			Message msg = handler.obtainMessage(1);
			msg.obj = pd;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Changes views directly, so searchKey, searchRecommend and searchResult must already exist,
	 * meaning the Handler has run initUI. Type 0 replaces the typed input with the recognized
	 * text; any other type goes to the recommendation panel if it is shown, otherwise to the
	 * result grid.
	 */
	public void onVoice(String name, int type) {
		Log.i("ccapi", "return name is:" + name + ";type is:" + type);
		if (type == 0) {
			if (!searchKey.inputIsNull) {
				searchKey.clearEvent_t9();
			}
			searchKey.inputEvent_t9(name);
		} else {
			if (searchRecommend.isShown()) {

				searchRecommend.setSearchRecommendLayoutVoiced(name);
			} else
				searchResult.setSearchResultVoiced(name);

		}

	}

	@Override
	public void recvKey(List<ListData> key, int total) {
		// The flags are set here, before the handler runs, so a focus move between this call and
		// message 5 already targets the hot-words panel.
		if (null != key && key.size() > 0) {
			isHotWords = true;
			isResult = false;
			Message msg = handler.obtainMessage(5);
			msg.obj = key;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Built during field initialization, which happens on the main thread for an activity, so
	 * every message below runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Whichever message arrives first builds the panels before its own branch uses them.
			if (!isInit) {
				initUI();
			}
			// Message -1 shows a filtered result page. Message 1 below does the same and also
			// resets the result title state.
			if (msg.what == -1) {
				isResult = true;
				PageData pd = (PageData) msg.obj;
				searchResult.setVisibility(View.VISIBLE);
				searchResult.setNoDataTips(false);
				if (null != searchResult) {
					// With fewer than 12 total items the page's item states are set up for that
					// count first; for example, a total of 5 prepares 5 items.
					if (pd.getTotal() < 12)
						searchResult.getCurrentPage().initMetroLayoutItemState(
								pd.getTotal());
					searchResult.refreshCurrentPageData(pd.getListData(),
							pd.getCurPage(), pd.getTotal(), pd.getFocus());
				}
				searchRecommend.setVisibility(View.INVISIBLE);
				searchHotWordsLayout.setVisibility(View.INVISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
				tipsLayout.setVisibility(View.INVISIBLE);
				netBtn.setVisibility(View.INVISIBLE);
			} else if (msg.what == 0) {
				// Message 0 shows recommendations: up to 8 with the tip hidden when the input is
				// empty, up to 5 with the tip shown otherwise. For example, 11 items give 8 or 5,
				// and 3 items give 3 either way.
				isResult = false;
				searchResult.setVisibility(View.INVISIBLE);
				searchRecommend.setVisibility(View.VISIBLE);
				searchHotWordsLayout.setVisibility(View.INVISIBLE);
				int size;
				if (searchKey.inputIsNull) {
					searchRecommend.setTipVisibility(false);
					size = (recommendDatas.length >= 8) ? 8
							: recommendDatas.length;
					searchRecommend.setRecommendValue(size, recommendDatas);
				} else {
					size = (recommendDatas.length >= 5) ? 5
							: recommendDatas.length;
					searchRecommend.setTipVisibility(true);
					if (recommendDatas != null)
						searchRecommend.setRecommendValue(size, recommendDatas);
				}

				loadingView.setVisibility(View.INVISIBLE);
				tipsLayout.setVisibility(View.INVISIBLE);
				netBtn.setVisibility(View.INVISIBLE);

			} else if (msg.what == 1) {
				isResult = true;
				PageData pd = (PageData) msg.obj;
				searchResult.setVisibility(View.VISIBLE);
				searchResult.setNoDataTips(false);
				searchResult.initResultTitleState();
				if (null != searchResult) {
					if (pd.getTotal() < 12)
						searchResult.getCurrentPage().initMetroLayoutItemState(
								pd.getTotal());
					searchResult.refreshCurrentPageData(pd.getListData(),
							pd.getCurPage(), pd.getTotal(), pd.getFocus());
				}
				searchRecommend.setVisibility(View.INVISIBLE);
				searchHotWordsLayout.setVisibility(View.INVISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
				tipsLayout.setVisibility(View.INVISIBLE);
				netBtn.setVisibility(View.INVISIBLE);
			} else if (msg.what == 2) {
				// Message 2 fades the whole screen out, and the fill-after setting keeps it faded
				// when the animation ends.
				overridePendingTransition(0, android.R.anim.fade_out);
				Animation anim = AnimationUtils.loadAnimation(
						SkySearchActivity.this, android.R.anim.fade_out);
				anim.setFillAfter(true);
				mainLayout.startAnimation(anim);
			} else if (msg.what == 3) {
				// Message 3 passes the filter labels to the result grid without changing any
				// panel's visibility.
				String[] filters = (String[]) msg.obj;
				searchResult.setRecvFilterValue(filters);
			} else if (msg.what == 4) {
				// Message 4 keeps the current panels and only shows the grid's no-data tip and
				// hides the loading view.
				searchResult.setNoDataTips(true);
				loadingView.setVisibility(View.INVISIBLE);
			} else if (msg.what == 5) {
				// Message 5 shows the hot-words panel, filled from the list recvKey received, and
				// hides the other panels and tips.
				@SuppressWarnings("unchecked")
				List<ListData> key = (List<ListData>) msg.obj;
				searchResult.setVisibility(View.INVISIBLE);
				searchResult.setNoDataTips(false);
				searchRecommend.setVisibility(View.INVISIBLE);
				searchHotWordsLayout.setVisibility(View.VISIBLE);
				searchHotWordsLayout.setHotAdapter(key);

				loadingView.setVisibility(View.INVISIBLE);
				tipsLayout.setVisibility(View.INVISIBLE);
				netBtn.setVisibility(View.INVISIBLE);
			} else if (msg.what == 6) {
				// Message 6 hides every panel, then setNetTip decides the tip text from the
				// current connection state.
				loadingView.setVisibility(View.INVISIBLE);
				searchRecommend.setVisibility(View.INVISIBLE);
				searchHotWordsLayout.setVisibility(View.INVISIBLE);
				searchResult.setVisibility(View.INVISIBLE);
				setNetTip();
			}
		}
	};
}
