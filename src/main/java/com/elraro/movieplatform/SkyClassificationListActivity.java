/*
 * Shows one category as a paged grid of items, taken from the "data" byte extra of the launching
 * intent. The bytes decode as a MediaNode wrapped in ListData when isFromMain is set, and as a
 * ListData otherwise. The image style picks 8 items per page for horizontal or 12 for vertical.
 * The view is built 200 ms after onCreate through handler message 3, after which the activity
 * registers with the api and requests filter and page data. Api callbacks only post handler
 * messages: 0 refreshes the title and menus, 1 shows a page, 2 shows the no-data tip. onNewIntent
 * repeats the decode and rebuild in place.
 */
package com.elraro.movieplatform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.channeldb.ChannelDB;
import com.elraro.movieplatform.data.JumpControl;
import com.elraro.movieplatform.data.PageData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.TVMovieEvent;
import com.elraro.movieplatform.view.LoadingView;
import com.elraro.movieplatform.view.metroview.MetroLayout;
import com.elraro.movieplatform.view.page.SkyPageContentLayout;

/**
 * 筛选列表界面
 */
public class SkyClassificationListActivity extends BaseActivity implements UIDataApi.IDataListener, UIDataApi.ILoadListener
{
	/**
	 * Created by initUI, so it stays null until delayed message 3 has been handled in onCreate, or
	 * until onNewIntent rebuilds it.
	 */
	private SkyPageContentLayout layout;
	
	private TextView noDataText;
	
	/**
	 * Static, so it is shared by every instance of this activity; onDestroy clears it only when
	 * this instance created it.
	 */
	public static LoadingView loadingView;
	
	private ListData[] listData;
	
	private ListData currentData = null;
	
	/**
	 * Items per page: 8 for horizontal and 12 for vertical. It stays 0 on first create if the
	 * style is neither. It is passed to the api as page size and compared with the result total.
	 */
	private int pageCount = 0;
	
	private String pageType = "";

	/**
	 * Set true whenever a load starts; onFinished clears it after reporting the channel load once,
	 * so one report is sent per create or new intent.
	 */
	private boolean need = false;

	private boolean isComPause;
	
	private Context mContext;
	
	private FrameLayout mainLayout;
	
	@Override
	protected void onCreate(Bundle arg0) {
		MoviePlatformActivity.setDpiDiv();
		MoviePlatformActivity.setResolutionDiv();
		super.onCreate(arg0);
		mContext = this;
		Intent intent = getIntent();
		byte[] temp = intent.getByteArrayExtra("data");
		// isFromMain decides the byte format: a serialized MediaNode, which is wrapped in
		// ListData, or an already serialized ListData.
		if (isFromMain) {
			MediaNode node = SkyObjectByteSerialzie.toObject(temp, MediaNode.class);
			currentData = new ListData(node);
		} else {
			currentData = SkyObjectByteSerialzie.toObject(temp, ListData.class);
		}
		Log.i("CRuby_Movie", "currentData imageStype = " + currentData.imageStyle);
		// For example, horizontal gives pageCount 8 and pageType "h", and vertical gives 12 and
		// "v". Any other style keeps the previous values, which are 0 and "" on first create.
		if (currentData.imageStyle.equals(MediaNode.ImageStyle.horizontal)) {
			pageCount = 8;
			pageType = "h";
		} else if(currentData.imageStyle.equals(MediaNode.ImageStyle.vertical)) {
			pageCount = 12;
			pageType = "v";
		} 
		mainLayout = new FrameLayout(mContext);
		String is_back = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_BACKGROUND);
		// The list background is drawn only when the theme value is exactly "true"; a null or any
		// other value gives a transparent background.
		if(is_back != null && is_back.equals("true")) {
			mainLayout.setBackgroundResource(R.drawable.child_bg);
		} else {
			mainLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		mainLayout.setFocusable(false);
		setContentView(mainLayout);
		
		// Armed before the delayed build so that the first onFinished sends the load-finished
		// report.
		need = true;
		// 延迟创建界面
		handler.sendEmptyMessageDelayed(3, 200);
	}
	
    /** 隐藏加载界面
     **/
    @Override
	public void hideLoading() {
        // Only acts while the view is visible; a null view, or one cleared in onDestroy, is
        // ignored.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }


	/**
	 * Builds the view first, then configures the api and requests data. initApi must run before
	 * the requests so that page size and listener are set. If the api or apiManager is not ready,
	 * a background thread polls every 10 ms until both are, then issues the same calls from that
	 * thread.
	 */
	private void initOnCreatUI() {
		initUI(pageType);
		ChangeFonts.changeViewFonts(mainLayout);
		if (UIDataApi.initOk && apiManager != null) {
			if(isFromMain)
				JumpControl.initAll();
			initApi();
			apiManager.getApi().requestDataFilter(currentData, SkyClassificationListActivity.this);
			apiManager.getApi().requestData(currentData);
			recordClickEvent(currentData);
		} else {
			// The requests then run off the main thread; results arrive through the listener
			// callbacks, which post to the handler.
			new Thread() {
				public void run() {
					while (!UIDataApi.initOk || apiManager == null) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Log.i("CRuby_Activity", "------init ok---------");
					if(isFromMain)
						JumpControl.initAll();
					initApi();
					apiManager.getApi().requestDataFilter(currentData, SkyClassificationListActivity.this);
					apiManager.getApi().requestData(currentData);
					recordClickEvent(currentData);
				}
			}.start();
		}
	}
	
	/**
	 * Reuses this activity for a new category. Unlike onCreate, it rebuilds the view immediately
	 * with no 200 ms delay, and requests through UIDataApi.getInstance() rather than apiManager.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Intent intent1 = intent;
		byte[] temp = intent1.getByteArrayExtra("data");
		if (isFromMain) {
			MediaNode node = SkyObjectByteSerialzie.toObject(temp, MediaNode.class);
			currentData = new ListData(node);
		} else {
			currentData = SkyObjectByteSerialzie.toObject(temp, ListData.class);
		}
		Log.i("CRuby_Movie", "on new intent ----- > currentData imageStype = " + currentData.imageStyle);
		if (currentData.imageStyle.equals(MediaNode.ImageStyle.horizontal)) {
			pageCount = 8;
			pageType = "h";
		} else if(currentData.imageStyle.equals(MediaNode.ImageStyle.vertical)) {
			pageCount = 12;
			pageType = "v";
		} 
		
		if (mainLayout == null) {
			mainLayout = new FrameLayout(mContext);
		}
		// Drops the old grid, tip and loading views before initUI adds new ones on top.
		mainLayout.removeAllViews();
		
		if(isFromMain)
			JumpControl.initAll();
		
		initApi();
		initUI(pageType);
		need = true;
		ChangeFonts.changeViewFonts(mainLayout);
		UIDataApi.getInstance().requestDataFilter(currentData, this);
		UIDataApi.getInstance().requestData(currentData);
		recordClickEvent(currentData);
	}
	
	/**
	 * Does nothing while apiManager is null. Otherwise it selects list browsing, sets the page
	 * size to pageCount and registers this activity as listener. onResume calls it again because
	 * onPause clears the listener.
	 */
	private void initApi() {
		if (apiManager != null) {
			apiManager.getApi().setBrowserList();
			apiManager.getApi().init(this, pageCount);
			apiManager.getApi().setListener(this);
		}
	}
	
	/**
	 * "h" and "v" choose the item size, 392x364 or 252x360, with 8 or 12 items on a 1920x1080 base
	 * scaled by getResolutionValue. The no-data tip and the loading view are stacked above the
	 * grid, with only the loading view visible at first.
	 */
	private void initUI(String type) {
		// main body
		if (type.equals("h")) {
			layout = new SkyPageContentLayout(this, MoviePlatformActivity.getResolutionValue(1920),
					MoviePlatformActivity.getResolutionValue(1080), 392, 364, 2, 8, type , 20, 90);
		} else if(type.equals("v")){
			layout = new SkyPageContentLayout(this, MoviePlatformActivity.getResolutionValue(1920),
					MoviePlatformActivity.getResolutionValue(1080), 252, 360, 2, 12, type, 20, 90);
		}
		mainLayout.addView(layout);
		layout.setTitleValue(currentData);
		
		// The grid stays hidden with focus on item 0 until handler message 1 shows it.
		layout.getCurrentPage().setVisibility(View.INVISIBLE);
		layout.setCurrentPageFocusItem(0);
		
		noDataText = new TextView(this);
		noDataText.setGravity(Gravity.CENTER);
		noDataText.setTextColor(Color.WHITE);
		noDataText.setTextSize(MoviePlatformActivity.getTextDpiValue(70));
		FrameLayout.LayoutParams tip_p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tip_p.gravity = Gravity.CENTER;
		noDataText.setText(getResources().getString(R.string.classification_list_no_data));
		noDataText.setVisibility(View.INVISIBLE);
		mainLayout.addView(noDataText, tip_p);
		layout.setNoDataTipsView(noDataText);
		
		// loading
		loadingView = new LoadingView(this, false);
        FrameLayout.LayoutParams load_p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        load_p.gravity = Gravity.CENTER;
        mainLayout.addView(loadingView, load_p);
        loadingView.setLoadingText(R.string.loading_tips);
        loadingView.setVisibility(View.VISIBLE);
        
        MetroLayout.lastOnClickId = -1;

	}
	
	/**
	 * Runs on the main thread's looper, so every view change made from api callbacks goes through
	 * here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				ListData value = (ListData)msg.obj;					
				layout.setTitleValue(value);
				layout.setSideBarMenuData(value);
				
				layout.updataBottomMenuItem(value);
			} else if (msg.what == 1) {
				// Message 1 carries a PageData: it hides the tip and the loading view, then fills
				// and shows the current page.
				layout.getRequestState(true);
				PageData pageData = (PageData) msg.obj;
				if (noDataText != null) {
					noDataText.setVisibility(View.INVISIBLE);
				}
				if (loadingView != null) {
					loadingView.setVisibility(View.INVISIBLE);
				}
				if (layout != null) {
					// A partial page is prepared first; for example, 5 results with pageCount 12
					// call initMetroLayoutItemState(5) before the refresh.
					if(pageData.getTotal() < pageCount) {
						layout.getCurrentPage().initMetroLayoutItemState(pageData.getTotal());
					}
					layout.refreshCurrentPageData(pageData.getListData(), pageData.getCurPage(), pageData.getTotal(), pageData.getFocus());
					layout.getCurrentPage().setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 2) {
				// Empty result: it hides the grid, sets both arrows and clears both bottom page
				// buttons, then swaps the loading view for the no-data tip.
				layout.getRequestState(false);
				layout.getCurrentPage().setVisibility(View.INVISIBLE);
				layout.setArrowViewState(true, true);
				layout.setBottomPageBtnState(false, false);
				if (loadingView != null) {
					loadingView.setVisibility(View.INVISIBLE);
				}
				if (noDataText != null) {
					noDataText.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 3) {
				initOnCreatUI();
			}
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed and handed to UIDataApi.back(); the activity itself finishes only when
		// onExit is called.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			UIDataApi.getInstance().back();
			result = true;
		}else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The context check keeps a loading view created by another instance from being cleared.
		if (loadingView != null && loadingView.getContext() == this) {
			loadingView = null;
		}
		super.onDestroy();
	}
	
    @Override
    protected void onPause() {
		super.onPause();
		isComPause = true;
		// Stops callbacks from reaching a paused activity; onResume re-registers through initApi.
		UIDataApi.getInstance().setListener(null);
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    protected void onResume() {
		super.onResume();
		SkyPageContentLayout.isDetailList = false;
		if (layout != null) {
			// Returns focus to the last clicked item; -1 means nothing was clicked.
			int clickId = layout.getLastClickItemId();
			Log.v("movieplatform_lgx", "onResume  clickId == " + clickId);
			if (clickId != -1)
				layout.setCurrentPageFocusItem(clickId);
		}
    	initApi();
    }

	@Override
	public void onFinished(ListData[] list, int pageIndex, int maxPage, int focus) {
		Log.i("CRuby_Movie", " 44444444" + maxPage);
		// A null or empty list becomes message 2. Otherwise the page is wrapped in PageData and
		// posted as message 1.
		if (list != null && list.length > 0) {
			Log.i("CRuby_Movie", " 44444444  + datas.length   =  " + list.length);
			listData = list;
			PageData d = new PageData();
			d.setPageData(list, pageIndex, maxPage, focus);
			Message msg = handler.obtainMessage(1);
			msg.obj = d;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(2);
		}
		// The report is sent even when the result is empty.
		if (need) {
			need = false;
			if (MyApplication.getInstance().getActivitySize() > 1) {
				// 受其他模块启动
				TVMovieEvent.getInstance().channelLoadFinished("影视首页", currentData.id);
				
			} else {
				// 直接启动
				TVMovieEvent.getInstance().channelLoadFinished("Launcher", currentData.id);
			}
		}
	}

	@Override
	public void recvFilterData(MediaNode arg0) {
		// Passes a new MediaNode built from the received one to onRefreshFilter.
		onRefreshFilter(new MediaNode(arg0));
	}

	@Override
	public void recvDetailData(MediaNode arg0) {}

	@Override
	public void recvListData(MediaNodeCollection arg0) {}

	@Override
	public void onRefreshTitle(ListData value) {
		// A null value is ignored. Otherwise it becomes the current category, the title and menus
		// are refreshed, and its filter data is requested again.
		if(value != null) {
			currentData = value;
			Message message = handler.obtainMessage(0);
			message.obj = value;
			handler.sendMessage(message);
			apiManager.getApi().requestDataFilter(value, this);
		}
	}

	@Override
	public void onExit() {
		Log.i("CRuby_Movie", "SkyClassificationListActivity finish");
		finish();
	}

	
	public void onRefreshFilter(MediaNode data) {
		// Applied only when the id matches the current category, so filter data for any other id
		// is dropped.
		if (currentData != null && currentData.id != null && currentData.id.equals(data.id)) {
			currentData = new ListData(data);
			Log.i("CRuby_Movie", "refresh filter :" + currentData.getShowTitle());
			Message message = handler.obtainMessage(0);
			message.obj = currentData;
			handler.sendMessage(message);
		}
	}
	

	public void onVoice(String cmd) {
		layout.setPageVoice(cmd);
	}
	
	public void setExit() {
		layout.setLayoutExit();
	}

	
	/**
	 * Adds the opened category to ChannelDB; it is called after each set of requests.
	 */
	private void recordClickEvent(ListData data) {
		ChannelDB.getInstance().addRecord(data);
	}

}
