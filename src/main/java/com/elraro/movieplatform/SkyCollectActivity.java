/*
 * Shows the user's collected items as a grid of 12 per page. onCreate shows only a loading view,
 * switches UIDataApi to collect browsing with page size 12 and this listener, then requests page
 * 0. It does this directly, or from a thread that polls initOk every 10 ms. onFinished posts
 * handler messages 500 ms later. The grid is created lazily by the first message: message 0 shows
 * the collect tips and message 1 shows a page.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.PageData;
import com.elraro.movieplatform.data.SkyCollectBrowser;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.view.LoadingView;
import com.elraro.movieplatform.view.metroview.MetroLayout;
import com.elraro.movieplatform.view.page.SkyPageCollectLayout;

public class SkyCollectActivity extends BaseActivity implements UIDataApi.IDataListener 
{
	private SkyPageCollectLayout pageLayout;
	
	private FrameLayout mainLayout;
	
    private LoadingView loadingView;

	private TextView noDataText;

	private ListData[] listData;
	
	private boolean isComPsuse = false;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = this;
		mainLayout = new FrameLayout(mContext);
		// Added first, so the grid and tip added later by initUI are drawn above it in the
		// FrameLayout.
		loadingView = new LoadingView(this);
		loadingView.setVisibility(View.VISIBLE);
		mainLayout.addView(loadingView);
		setContentView(mainLayout);
			
		if(UIDataApi.initOk) {
			initApi();
			UIDataApi.getInstance().requestPage(0);
		} else {
			new Thread() {		
				public void run() {
					while (!UIDataApi.initOk) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					initApi();
					UIDataApi.getInstance().requestPage(0);
				}
			}.start();
		}
	}
	
    /** 隐藏加载界面
     **/
    @Override
	public void hideLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

	
	/**
	 * The page size of 12 matches the 12 used by the layout and by the partial-page check in the
	 * handler.
	 */
	private void initApi() {
		UIDataApi.getInstance().setCollectBrowser();
		UIDataApi.getInstance().init(this, 12);
		UIDataApi.getInstance().setListener(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Restarts from page 0 on every new intent.
		initApi();
		UIDataApi.getInstance().requestPage(0);
	}
	
	/**
	 * Built only from the handler on the first result. The tip gets its text only when message 0
	 * arrives.
	 */
	private void initUI() {
		// main body
		pageLayout = new SkyPageCollectLayout(this,
				MoviePlatformActivity
						.getResolutionValue(1920),
				MoviePlatformActivity
						.getResolutionValue(1080),
				252, 360, 2, 12, this);
		mainLayout.addView(pageLayout);
		
		noDataText = new TextView(this);
		noDataText.setGravity(Gravity.CENTER);
		noDataText.setTextColor(Color.WHITE);
		noDataText.setTextSize(MoviePlatformActivity.getTextDpiValue(70));
		FrameLayout.LayoutParams tip_p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tip_p.gravity = Gravity.CENTER;
		mainLayout.addView(noDataText, tip_p);
        MetroLayout.lastOnClickId = -1;
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// The first message of either kind creates the grid and hides the loading view.
				if (pageLayout == null) {
					initUI();
					hideLoading();
				}
				if (pageLayout != null) {
					pageLayout.setContentVisible(false);
				}
				if (loadingView != null) {
					loadingView.setVisibility(View.INVISIBLE);
				}
				if (noDataText != null) {
					noDataText.setVisibility(View.VISIBLE);
					noDataText.setText(getResources().getString(R.string.collect_tips));
				}
			} else if (msg.what == 1) {
				if (pageLayout == null) {
					initUI();
					hideLoading();
				}
				PageData pageData = (PageData) msg.obj;
				if (loadingView != null) {
					loadingView.setVisibility(View.INVISIBLE);
				}
				if (pageLayout != null) {
					pageLayout.setContentVisible(true);
					if (noDataText != null) {
						noDataText.setVisibility(View.INVISIBLE);
					}
					// For example, 7 collected items call initMetroLayoutItemState(7) before the
					// page is filled.
					if(pageData.getTotal() < 12) {
						pageLayout.getCurrentPage().initMetroLayoutItemState(pageData.getTotal());
					}
					pageLayout.refreshCurrentPageData(pageData.getListData(), pageData.getCurPage(), pageData.getTotal(), pageData.getFocus());
				}
			}  else if (msg.what == 2) {
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}
	
    @Override
    protected void onPause() {
		super.onPause();
		isComPsuse = true;
		UIDataApi.getInstance().setListener(null);
		// Both listeners are cleared; onResume re-registers only the UIDataApi listener through
		// initApi.
		SkyCollectBrowser.getInstance().setListener(null);
    }
    
    @Override
    protected void onResume() {
		super.onResume();
		initApi();		
		if (pageLayout != null) {
			int clickId = pageLayout.getLastClickItemId();
			if (clickId != -1)
				pageLayout.setCurrentPageFocusItem(clickId);
		}
    }

	@Override
	public void onFinished(ListData[] list, int pageIndex, int maxPage, int focus) {
		Log.i("CRuby_Movie", " 44444444");
		if (list != null && list.length > 0) {
			listData = list;
			Log.i("CRuby_Movie", " 44444444  + datas.length   =  " + list.length);
			PageData d = new PageData();
			d.setPageData(list, pageIndex, maxPage, focus);
			Message msg = handler.obtainMessage(1);
			msg.obj = d;
			// Results are shown 500 ms after they arrive; an empty or null list posts message 0
			// instead.
			handler.sendMessageDelayed(msg, 500);
		} else {
			handler.sendEmptyMessageDelayed(0, 500);
		}
		
	}

	@Override
	public void onRefreshTitle(ListData arg0) {}

	@Override
	public void onExit() {}

	public void onVoice(String cmd) {
		// Voice commands are ignored until the first result has created the grid.
		if (pageLayout != null) {
			pageLayout.setPageCollectVoiced(cmd);
		}
	}

}
