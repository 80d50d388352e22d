/*
 * Builds a TV movie home screen at runtime inside one FrameLayout and fills it as data arrives.
 * onCreate builds the shared tips layout, loading view and a hidden source-picker dialog, then
 * posts CREATE_VIEW to uiHandler 500 ms later; initView picks the content company, sets the style,
 * adds the views and calls requestHomePage. A background thread waits for data initialisation,
 * then asks HomeDataApi for the page; each ypHDListener callback wraps its data in a Message, so
 * all view changes run in uiHandler. Depending on the messages, an EntrancePage, a
 * QIYMainPageLayout or a ChildrenView is created lazily and filled. The static scale factors are
 * shared by every caller of getResolutionValue and getTextDpiValue.
 */
package com.elraro.movieplatform;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.HomeItemData;
import com.elraro.movieplatform.base.HomePageData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.HomeDataApi;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.loader.data.HomePageDataManager;
import com.elraro.movieplatform.service.SessionManager;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.upgrade.UpGradeManager;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.TVLauncherEvent;
import com.elraro.movieplatform.util.TVMovieEvent;
import com.elraro.movieplatform.view.LoadingView;
import com.elraro.movieplatform.view.children.ChildrenView;
import com.elraro.movieplatform.view.iqy.pageview.QIYMainPageLayout;
import com.elraro.movieplatform.view.mainpage.EntrancePage;
import com.elraro.net.api.NetApiForCommon;
import com.elraro.system.api.TCSettingApi;

import java.io.File;

public class MoviePlatformActivity extends BaseActivity {

	/** 收藏数据 **/
	public static ListData collectData = null;
	/** 历史数据 **/
	public static ListData historyData = null;
	/**
	 * Starts at -1 and is set to 0 for both pages on every UPDATE_CONTENT message; it is public
	 * static, so other code can read it.
	 */
	public static int hasDataPage_1 = -1;
	public static int hasDataPage_2 = -1;

	/**
	 * Holds the most recent bottom item list from onRecvBottomItems.
	 */
	public static ListData currentData = null;
	private HomePageDataManager ypHomeDataManager;
	private LoadingView loadingView;
	/**
	 * The 'what' codes that ypHDListener posts (1–9) and that onCreate posts (CREATE_VIEW);
	 * uiHandler dispatches on them.
	 */
	private final int UPDATE_CONTENT = 1;
	private final int UPDATE_CATEGORY = 2;
	private final int ONPAUSE_ANIMATION = 3;
	private final int UPDATE_CHANEL = 4;
	private final int UPDATE_POST_FLIPP = 5;
	private final int UPDATE_POST_NOMAL = 6;
	private final int UPDATE_POST_NOFLIPP_NOMAL = 7;
	private final int UPDATE_POST_CHILD_MAIN_NOMAL = 8;
	private final int UPDATE_POST_CHILD_BUTTOM_NOMAL = 9;
	private final int CREATE_VIEW = 10;
	private LinearLayout tipsLayout;
	private EntrancePage entrancePage;
	private ChildrenView childrenView;
	private HomePageData homePageData;
	private QIYMainPageLayout iqyHomePage;
	private Button netBtn;
	private TextView netTipsView;
	/**
	 * Divisor that turns sizes written for a 1920-wide screen into this screen's pixels.
	 * setResolutionDiv must run before any getResolutionValue call, and before setDpiDiv, which
	 * multiplies by it.
	 */
	public static float resolutionDiv;
	public static float dipDiv;
	/**
	 * Key-sum state for the hidden dialog in onKeyDown: the flag is set by key 9 and num collects
	 * key codes while it is set.
	 */
	boolean hiddenMenuArmed;
	int num;
	/**
	 * fr is the dialog's button row; dlg is shown only from onKeyDown, and btnClick dismisses it.
	 */
	private LinearLayout fr;
	private Dialog dlg;
	private FrameLayout contentLayout;
	/**
	 * Both are set in onPause.
	 */
	private boolean isComPause;
	private View focusView;// 存储失去焦点时的view

	/**
	 * The Handler is created with the activity, so it runs on the main thread; background threads
	 * and listener callbacks reach the views only through it.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_CONTENT) {
				Log.i("main_test", "UPDATE_CONTENT");
				// Each full home-page delivery resets both page markers, whether or not home is
				// null.
				hasDataPage_1 = 0;
				hasDataPage_2 = 0;

				HomePageData home = (HomePageData) msg.obj;
				if (home != null) {
					// Scans every list of every section; if several share the title, the last one
					// scanned wins.
					for (HomeItemData d : home.getDataList()) {
						for (ListData list : d.getDataList()) {
							if ("收藏".equals(list.getTitle())) {
								collectData = list;
							}
							if ("历史".equals(list.getTitle())) {
								historyData = list;
							}

						}
					}
					// The first content message builds the entrance page; initMironoView clears
					// contentLayout and re-adds tipsLayout and loadingView.
					if (entrancePage == null) {
						initMironoView();
					}
					if (entrancePage != null) {
						tipsLayout.setVisibility(View.INVISIBLE);
						entrancePage.setVisibility(View.VISIBLE);
						entrancePage.updateContent(home);
					}
				} else {
					// A null page means nothing arrived, so the network tip replaces the content.
					setNetTip();
				}
			} else if (msg.what == UPDATE_CATEGORY) {
				Log.i("main_test", "UPDATE_CATEGORY");
				ListData items = (ListData) msg.obj;
				if (entrancePage == null) {
					initMironoView();
				}
				if (entrancePage != null) {
					entrancePage.updateCategory(items);
				}
			} else if (msg.what == ONPAUSE_ANIMATION) {
				// Fade-out for the activity transition and for the entrance page; setFillAfter
				// keeps the page at its faded end state.
				overridePendingTransition(0, android.R.anim.fade_out); // 淡出效果
				Animation anim = AnimationUtils.loadAnimation(
						MoviePlatformActivity.this, android.R.anim.fade_out);
				anim.setFillAfter(true);
				if (entrancePage != null) {
					entrancePage.startAnimation(anim);
				}
			} else if (msg.what == UPDATE_CHANEL) {
				// Channel, flip, normal and hot-flip messages each create the iQIYI page on first
				// use, so they can arrive in any order.
				if (iqyHomePage == null) {
					initQiyiView();
				}
				ListData list = (ListData) msg.obj;
				if (list != null) {
					iqyHomePage.setChanelData(list);
				} else {
					// Only a null channel list shows the network tip; the other iQIYI messages
					// ignore a null list.
					setNetTip();
				}
			} else if (msg.what == UPDATE_POST_FLIPP) {
				if (iqyHomePage == null) {
					initQiyiView();
				}
				ListData list = (ListData) msg.obj;
				if (list != null) {
					// Only the flip recommendation hides the tips and makes the iQIYI page
					// visible; the others only fill it.
					tipsLayout.setVisibility(View.INVISIBLE);
					iqyHomePage.setVisibility(View.VISIBLE);
					iqyHomePage.setRecommendFlippData(list);
				}
			} else if (msg.what == UPDATE_POST_NOMAL) {
				if (iqyHomePage == null) {
					initQiyiView();
				}
				ListData list = (ListData) msg.obj;
				if (list != null)
					iqyHomePage.setOtherPostData(list);
			} else if (msg.what == UPDATE_POST_NOFLIPP_NOMAL) {
				if (iqyHomePage == null) {
					initQiyiView();
				}
				ListData list = (ListData) msg.obj;
				if (list != null)
					iqyHomePage.setHotFlippData(list);
			} else if (msg.what == UPDATE_POST_CHILD_MAIN_NOMAL) {
				// Unlike the iQIYI branches, this does not create a view; it uses the childrenView
				// built by initView or onNewIntent for child style.
				ListData list = (ListData) msg.obj;
				if (list != null) {
					loadingView.setVisibility(View.INVISIBLE);
					tipsLayout.setVisibility(View.INVISIBLE);
					childrenView.setVisibility(View.VISIBLE);
					childrenView.updateMainView(list);
				} else {
					setNetTip();
				}
			} else if (msg.what == UPDATE_POST_CHILD_BUTTOM_NOMAL) {
				System.out
						.println("pppppppppppppppppppppppppppppppppppppppppppaaa");
				ListData list = (ListData) msg.obj;
				// The list is passed on as received, including null.
				childrenView.updateButtomView(list);
			} else if(msg.what == CREATE_VIEW) {
				// The launch intent travels in msg.obj so that initView runs here, after onCreate
				// has returned.
				Intent intent = (Intent) msg.obj;
				initView(intent);
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Hides the loading view and shows the tips layout, with text that depends on whether the
	 * network is connected.
	 */
	private void setNetTip() {
		loadingView.setVisibility(View.INVISIBLE);
		if (tipsLayout.getVisibility() != View.VISIBLE) {
			tipsLayout.setVisibility(View.VISIBLE);
		}
		NetApiForCommon netApi = new NetApiForCommon(SkyContext.getListener());
		String tip = null;
		if (!netApi.isConnect()) {
			tip = getResources().getString(R.string.tips_no_net_no_content);
			netTipsView.setText(tip);
			if (netBtn.getVisibility() != View.VISIBLE) {
				netBtn.setVisibility(View.VISIBLE);
			}
			// Focus moves to the button 200 ms later, after it has been made visible.
			netTipsView.postDelayed(new Runnable() {

				@Override
				public void run() {
					netBtn.requestFocus();
				}
			}, 200);
		} else {
			tip = getResources().getString(R.string.please_check_net);
			// Shows the part after the first comma of the resource string, so the string must
			// contain a comma or this index fails.
			tip = tip.split(",")[1];
			netTipsView.setText(tip);
			if (netBtn.getVisibility() == View.VISIBLE) {
				netBtn.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Company choice: a "company" extra wins; otherwise the MOVIE_SOURCE property; if that is null
	 * or empty, "iqiyi". For example, no extra and an empty property give "iqiyi".
	 */
	private void initView(Intent intent) {
		String company = null;
		if (intent != null) {
			if (intent.getStringExtra("company") != null) {
				company = intent.getStringExtra("company");
			} else {
				// 如果没有获得值
				company = SkyGeneralProperties.getProperty("MOVIE_SOURCE");
				if (company == null || "".equals(company)) {
					company = "iqiyi";
				}
			}
		} else {
			// 如果没有获得值
			company = SkyGeneralProperties.getProperty("MOVIE_SOURCE");
			if (company == null || "".equals(company)) {
				company = "iqiyi";
			}
		}

		MyApplication.getInstance().setCompany(company);
		// The normal font is set first and replaced only for a "child" type intent.
		ChangeFonts.setCurrentFont(ChangeFonts.NOMAL_FONT);
		if ("child".equals(intent.getStringExtra("type"))) {
			ChangeFonts.setCurrentFont(ChangeFonts.CHILD_FONT);
			MyApplication.getInstance().setApkStyle("ChildStyle");
			broadcastMoudle("child");
		} else {
			MyApplication.getInstance().setApkStyle("NormalStyle");
			broadcastMoudle("normal");
		}
		// The theme is loaded on its own thread, and the code below does not wait for it.
		new Thread() {
			public void run() {
				ThemeConfig.getThemeConfig(MyApplication.getInstance()
						.getSkinContext());
			};
		}.start();
		contentLayout.removeAllViews();

		// Only child style adds its page here; normal-style pages are created by the first data
		// message in uiHandler.
		if (MyApplication.getInstance().isChildStyle()) {
			childrenView = new ChildrenView(MoviePlatformActivity.this);
			contentLayout.addView(childrenView);
			childrenView.setVisibility(View.INVISIBLE);
		}
		// tipsLayout and loadingView are added after the page, so the FrameLayout draws them on
		// top of it.
		contentLayout.addView(tipsLayout);
		contentLayout.addView(loadingView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// A new manager is created on each call, and the listener is attached before the request
		// so no callback is missed.
		ypHomeDataManager = new HomePageDataManager();
		ypHomeDataManager.setonYPHomeDataRecvListener(ypHDListener);
		requestHomePage();

		checkUpGradeInfo();
	}

	/**
	 * Rebuilds contentLayout around a new entrance page. removeAllViews detaches the shared tips
	 * and loading views, so they can be added again; the page starts GONE until content arrives.
	 */
	private void initMironoView() {
		contentLayout.removeAllViews();
		entrancePage = new EntrancePage(MoviePlatformActivity.this, loadingView);
		contentLayout.addView(entrancePage);
		entrancePage.setVisibility(View.GONE);
		contentLayout.addView(tipsLayout);
		contentLayout.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Same rebuild as initMironoView, around a new QIYMainPageLayout.
	 */
	private void initQiyiView() {
		contentLayout.removeAllViews();
		iqyHomePage = new QIYMainPageLayout(MoviePlatformActivity.this,
				loadingView);
		contentLayout.addView(iqyHomePage);
		iqyHomePage.setVisibility(View.GONE);
		contentLayout.addView(tipsLayout);
		contentLayout.addView(loadingView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Same rebuild as initMironoView, around a new ChildrenView.
	 */
	private void intChildView() {
		contentLayout.removeAllViews();
		childrenView = new ChildrenView(MoviePlatformActivity.this);
		contentLayout.addView(childrenView);
		childrenView.setVisibility(View.GONE);
		contentLayout.addView(tipsLayout);
		contentLayout.addView(loadingView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The pressed button's text is the module name: "mirono" builds the entrance page, and any
	 * other text builds the iQIYI page; the home page is then requested again.
	 */
	View.OnClickListener btnClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Button bu = (Button) arg0;
			String company = bu.getText().toString();
			SessionManager.getInstance().setMoudel(company);
			if (company.equals("mirono")) {
				initMironoView();
			} else {
				initQiyiView();
			}
			requestHomePage();
			dlg.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both scale factors are set first because the sizes below depend on them, and setDpiDiv
		// reads resolutionDiv.
		super.onCreate(savedInstanceState);
		// 设置分辨率系数
		setResolutionDiv();
		setDpiDiv();
		System.out.println("Movie ====!OnCreat start!===="
				+ System.currentTimeMillis());
		Intent intent = getIntent();

		contentLayout = new FrameLayout(MoviePlatformActivity.this);

		tipsLayout = new LinearLayout(MoviePlatformActivity.this);
		tipsLayout.setOrientation(LinearLayout.VERTICAL);
		tipsLayout.setGravity(Gravity.CENTER);
		tipsLayout.setVisibility(View.INVISIBLE);
		netBtn = new Button(MoviePlatformActivity.this);
		netBtn.setText(R.string.net_btn);
		netBtn.setFocusable(true);
		netBtn.setTextSize(MoviePlatformActivity.getTextDpiValue(50));
		netBtn.setTextColor(Color.WHITE);
		netBtn.setGravity(Gravity.CENTER);
		netBtn.setClickable(true);
		netBtn.setBackgroundResource(R.drawable.ui_sdk_btn_focuse);
		netBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("lgx", "netBtn  onClick!!!!!!!!!");
				TCSettingApi setApi = new TCSettingApi();
				setApi.connectNetwork(MoviePlatformActivity.this);
			}
		});
		netTipsView = new TextView(MoviePlatformActivity.this);
		netTipsView.setTextSize(MoviePlatformActivity.getTextDpiValue(60));
		netTipsView.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams _params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		_params.gravity = Gravity.CENTER;
		netTipsView.setLayoutParams(_params);
		tipsLayout.addView(netTipsView);
		// 394 x 167 at 1920 width; at 1280 width (divisor 1.5) this gives 262 x 111 after
		// truncation.
		tipsLayout.addView(netBtn, new LinearLayout.LayoutParams(
				getResolutionValue(394), getResolutionValue(167)));

		// Style is set here so that it holds before the delayed initView, which sets it again.
		if ("child".equals(intent.getStringExtra("type"))) {
			MyApplication.getInstance().setApkStyle("ChildStyle");
			broadcastMoudle("child");
		} else {
			MyApplication.getInstance().setApkStyle("NormalStyle");
			broadcastMoudle("normal");
		}

		loadingView = new LoadingView(MoviePlatformActivity.this);
		loadingView.setVisibility(View.VISIBLE);
		// The content layout starts empty apart from the loading view it will receive; initView
		// adds the rest.
		setContentView(contentLayout);
		fr = new LinearLayout(MoviePlatformActivity.this);
		dlg = new Dialog(MoviePlatformActivity.this, R.style.dialog);
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		params.dimAmount = 0.8f;// 设置背景模糊度

		// 1920 x 1080 scaled by resolutionDiv makes the dialog fill the screen.
		params.width = getResolutionValue(1920);
		params.height = getResolutionValue(1080);
		dlg.getWindow().setAttributes(params);
		dlg.setContentView(fr);

		// These labels are the values btnClick reads as module names.
		Button iqiyi = new Button(MoviePlatformActivity.this);
		iqiyi.setText("iqiyi");
		iqiyi.setOnClickListener(btnClick);
		Button mirono = new Button(MoviePlatformActivity.this);
		mirono.setText("mirono");
		mirono.setOnClickListener(btnClick);
		Button qq = new Button(MoviePlatformActivity.this);
		qq.setText("qq");
		qq.setOnClickListener(btnClick);
		fr.addView(iqiyi);
		fr.addView(mirono);
		fr.addView(qq);

		Message msg =uiHandler.obtainMessage(CREATE_VIEW);
		msg.obj = intent;

		// initView is deferred 500 ms through the handler rather than called directly.
		uiHandler.sendMessageDelayed(msg, 500);
		System.out.println("Movie ====!OnCreat end!===="
				+ System.currentTimeMillis());

		// Registered here and unregistered in onDestroy; mReceiver acts only on the memberBroad
		// action.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obbetia.movie.memberBroad.center");
		filter.addAction("com.obbetia.movie.memberBroad");
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void hideLoading() {
		// Safe to call before onCreate has created the loading view.
		if (loadingView == null) {
			return;
		}
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	private void checkUpGradeInfo() {
		new Thread() {
			public void run() {
				// Polls every 10 ms until initialisation finishes; an interrupt is only printed
				// and the loop keeps waiting.
				while (!UIDataApi.initOk) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 检查升级信息。
				UpGradeManager.getInstance(MoviePlatformActivity.this)
						.checkUpGradeInfo();

			};
		}.start();
	}

	/**
	 * Runs off the main thread and waits for UIDataApi.initOk and the inherited apiManager. It
	 * reads the company and ypHomeDataManager when it runs, so both must be set before this call;
	 * results come back through ypHDListener.
	 */
	private void requestHomePage() {
		new Thread() {
			public void run() {
				while (!UIDataApi.initOk || apiManager == null) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Log.i("CRuby_Movie", "---------- init ok -----------------"
						+ MyApplication.getInstance().getCompany());
				UIDataApi.netIsConnect();
				HomeDataApi.getInstance().requestHomePageData(
						MyApplication.getInstance().getCompany(),
						ypHomeDataManager);
				TVLauncherEvent.getInstance().startChannelFromLuancher("首页");
			};
		}.start();
	}

	/**
	 * Each callback only stores or wraps its data and posts it to uiHandler, so it may be called
	 * from any thread. Right-hand recommendations map to UPDATE_POST_NOFLIPP_NOMAL and left-hand
	 * ones to UPDATE_POST_FLIPP.
	 */
	HomePageDataManager.onYPHomeDataRecvListener ypHDListener = new HomePageDataManager.onYPHomeDataRecvListener() {

		@Override
		public void onRecvHomePageData(HomePageData home) {
			Log.i("main_test", "onRecvHomePageData " + home);
			TVMovieEvent.getInstance().homeLoadFinished();
			Message msg = uiHandler.obtainMessage(UPDATE_CONTENT);
			msg.obj = home;
			// Kept so that onVoice can look up items by title.
			homePageData = home;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onRecvBottomItems(ListData items) {
			Log.i("main_test", "onRecvBottomItems");
			Message msg = uiHandler.obtainMessage(UPDATE_CATEGORY);
			msg.obj = items;
			currentData = items;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onRecvChannelList(ListData list) {
			Log.i("main_test", "onRecvChannelList " + list);
			Message msg = uiHandler.obtainMessage(UPDATE_CHANEL);
			msg.obj = list;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onRecvRecommendL(ListData list) {
			Log.i("main_test", "onRecvRecommendL");
			Message msg = uiHandler.obtainMessage(UPDATE_POST_FLIPP);
			msg.obj = list;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onRecvRecommendR(ListData list) {
			Log.i("main_test", "onRecvRecommendR");
			Message msg = uiHandler.obtainMessage(UPDATE_POST_NOFLIPP_NOMAL);
			msg.obj = list;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onRecvRecommend(ListData list) {
			TVMovieEvent.getInstance().homeLoadFinished();
			Log.i("main_test", "onRecvRecommend");
			Message msg = uiHandler.obtainMessage(UPDATE_POST_NOMAL);
			msg.obj = list;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onRecvChildDown(ListData list) {
			TVMovieEvent.getInstance().homeLoadFinished();
			System.out
					.println("pppppppp aaaaaaaaonRecvChildDown");
			Log.i("main_test", "onRecvRecommend_childDown");
			Message msg = uiHandler
					.obtainMessage(UPDATE_POST_CHILD_BUTTOM_NOMAL);
			msg.obj = list;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onRecvChildUp(ListData list) {
			Log.i("main_test", "onRecvRecommend_childUp");
			Message msg = uiHandler.obtainMessage(UPDATE_POST_CHILD_MAIN_NOMAL);
			msg.obj = list;
			uiHandler.sendMessage(msg);
		}

	};

	/**
	 * 收到开启首页信息
	 * @param intent
	 */

	@Override
	protected void onNewIntent(Intent intent) {
		// Clears the voice words, closes UI windows and finishes the other activities before
		// anything else.
		super.onNewIntent(intent);

		VoiceHash.clearHash(3);
		// 清掉window
		UIDataApi.getInstance().exit();
		// 释放之前的activity
		MyApplication.getInstance().finishAllActivity(MoviePlatformActivity.this);
		final String type;
		if ("child".equals(intent.getStringExtra("type"))) {
			broadcastMoudle("child");
		} else {
			broadcastMoudle("normal");
		}
		if (intent != null) {
			if (intent.getStringExtra("company") != null) {
				// Returns with nothing rebuilt when the requested source is already showing: the
				// same mirono or qq company, or iqiyi with a matching child/normal style. For
				// example, current iqiyi normal plus an iqiyi intent without a "child" type
				// returns; iqiyi child rebuilds the children page.
				final String temCompany = intent.getStringExtra("company");
				// if either equals mirono all or qq all, then do not create
				// view.
				if ((temCompany.equals(MyApplication.getInstance().getCompany()) && "mirono"
						.equals(temCompany))
						|| (temCompany.equals(MyApplication.getInstance()
								.getCompany()) && "qq".equals(temCompany))
						|| ("iqiyi".equals(temCompany)
								&& "child".equals(intent
										.getStringExtra("type"))
								&& MyApplication.getInstance().isChildStyle() && "iqiyi"
									.equals(MyApplication.getInstance()
											.getCompany()))
						|| ("iqiyi".equals(temCompany)
								&& ("child"
										.equals(intent.getStringExtra("type")) == false)
								&& (MyApplication.getInstance().isChildStyle() == false) && "iqiyi"
									.equals(MyApplication.getInstance()
											.getCompany()))) {
					return;
				}
				if ("child".equals(intent.getStringExtra("type"))) {
					MyApplication.getInstance().setApkStyle("ChildStyle");
					type = "child";
				} else {
					MyApplication.getInstance().setApkStyle("NormalStyle");
					type = "normal";
				}
				// Unlike initView, the theme is loaded here on the main thread before the views
				// are rebuilt.
				ThemeConfig.getThemeConfig(MyApplication.getInstance()
						.getSkinContext());
				// Views rebuilt here are added visible, not GONE as in the init methods.
				contentLayout.removeAllViews();

				if (temCompany.equals("iqiyi")) {
					if ("child".equals(type)) {
						MyApplication.getInstance().setApkStyle("ChildStyle");
						ChangeFonts.setCurrentFont(ChangeFonts.CHILD_FONT);
						childrenView = new ChildrenView(
								MoviePlatformActivity.this);
						contentLayout.addView(childrenView);
						contentLayout.addView(tipsLayout);
						contentLayout
								.addView(
										loadingView,
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.MATCH_PARENT));
					} else {
						MyApplication.getInstance().setApkStyle("NormalStyle");
						ChangeFonts.setCurrentFont(ChangeFonts.NOMAL_FONT);
						iqyHomePage = new QIYMainPageLayout(
								MoviePlatformActivity.this, loadingView);
						contentLayout.addView(iqyHomePage);
						contentLayout.addView(tipsLayout);
						contentLayout
								.addView(
										loadingView,
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.MATCH_PARENT));
					}

				} else { // mirono qq
					entrancePage = new EntrancePage(
							MoviePlatformActivity.this, loadingView);
					contentLayout.addView(entrancePage);
					contentLayout.addView(tipsLayout);
					contentLayout
							.addView(
									loadingView,
									new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT));
				}

				// The company is set before requestHomePage because its thread reads it.
				MyApplication.getInstance().setCompany(temCompany);
				requestHomePage();

			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isComPause = true;
		focusView = getCurrentFocus();
		if (iqyHomePage != null) {
			// Flipper animation flag: true on pause, false on resume.
			iqyHomePage.setFlipperAnim(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the voice words for this screen on each resume.
		VoiceHash.putString("搜索");
		VoiceHash.putString("账户");
		Log.i("test_time", "onResume ------- " + System.currentTimeMillis());
		if (iqyHomePage != null) {
			iqyHomePage.setFlipperAnim(false);
			iqyHomePage.refreshUserItemData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	/**
	 * Shortcut for the HTTP icon type.
	 */
	private ListData newListData(String title, String tag, String subTitle,
			String backurl) {
		return newListData(title, tag, subTitle, MediaNode.IconType.HTTP,
				backurl);
	}

	private ListData newListData(String title, String tag, String subTitle,
			MediaNode.IconType iconType, String url) {
		ListData data = new ListData();
		data.setTitle(title);
		data.setSubTitle(subTitle);
		data.setVideoTag(tag);
		data.setIconType(iconType);
		data.setIcon(url);
		// Only DEFAULT icons get a fixed colour.
		if (iconType == MediaNode.IconType.DEFAULT) {
			data.setColor("#456789");
		}
		return data;
	}

	/** 获取刚好在界面完整显示的数据。 **/
	public static int getResolutionValue(int value) {
		// Truncating division: at 1366 width (divisor 1.4), 1920 becomes 1371.
		int r_value = (int) (value / resolutionDiv);
		return r_value;
	}

	public static int getTextDpiValue(int value) {
		// At 1280 width and density 1.0, dipDiv is 1.5, so 60 becomes 40.
		int r_value = (int) (value / dipDiv);
		return r_value;
	}

	public static void setDpiDiv() {
		float dpi = SkySystemUtil.getDisplayDensity(null);
		// Uses the current resolutionDiv, so setResolutionDiv must run first.
		MoviePlatformActivity.dipDiv = resolutionDiv*dpi;

	}

	public static void setResolutionDiv() {
		int width = SkySystemUtil.getDisplayWidth(null);
		// Three widths use fixed divisors; 1366 uses 1.4 rather than 1920/1366. Any other width
		// uses 1920/width; for example, 3840 gives 0.5, which doubles each size.
		if (width == 1920)
			MoviePlatformActivity.resolutionDiv = 1;
		else if (width == 1366)
			MoviePlatformActivity.resolutionDiv = 1.4f;
		else if (width == 1280)
			MoviePlatformActivity.resolutionDiv = 1.5f;
		else
			MoviePlatformActivity.resolutionDiv = 1920f / width;
	}
	
	/**
	 * The entrance page is told first; then the first home item whose title equals the spoken name
	 * is clicked, and the search stops. With no home data, only the first step runs.
	 */
	public void onVoice(String name) {
		Log.i("ccapi", "return name is:" + name);

		if (entrancePage != null) {
			entrancePage.setEntrancePageVoiced(name);
		}
		
		if (homePageData != null) {
			for (HomeItemData d : homePageData.getDataList()) {
				for (ListData list : d.getDataList()) {
					if (name.equals(list.getTitle())) {
						HomeDataApi.getInstance().clickListData(this, list);
						return;
					}

				}
			}
		}
	}

	/**
	 * Sends a broadcast with action com.elraro.usermode and userType "child" or "normal".
	 */
	private void broadcastMoudle(String moudle) {
		Intent intent = new Intent("com.elraro.usermode");
		intent.putExtra("userType", moudle);
		sendBroadcast(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hidden source-selection dialog: when the debug file exists, pressing 9
		// starts a key-code sum that opens the dialog once it reaches 56.
		File file = new File("/skydir/CRuby.txt");
		// The file is checked on every key press. Key 9 both resets and adds its own code, and the
		// dialog opens only on an exact sum; after overshooting, the sum keeps growing until 9 is
		// pressed again. The key is still passed to super.
		if (file.exists()) {
			if (keyCode == KeyEvent.KEYCODE_9) {
				num = 0;
				hiddenMenuArmed = true;
			}
			if (hiddenMenuArmed) {
				num = num + keyCode;
				if (num == 56) {
					dlg.show();
					fr.getChildAt(0).requestFocus();
					hiddenMenuArmed = false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	};

	/**
	 * The ".center" action is registered but not handled here. A memberBroad intent must carry
	 * extras, and the VIP flag reaches only an existing iQIYI page.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.obbetia.movie.memberBroad")) {
				boolean isVip = intent.getExtras().getBoolean("isVip");
				Log.i("main_test", "isVip ==  " + isVip);
				if (iqyHomePage != null) {
					iqyHomePage.setUserVipState(isVip);
				}
			}
		}
	};

}
