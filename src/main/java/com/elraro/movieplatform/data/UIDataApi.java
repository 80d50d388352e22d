/*
 * Sits between the browsing layer and the UI. One instance points at an active browser (list,
 * related, collect or history), registers itself as that browser's result callback, and forwards
 * pages, title refreshes and exit events to the IDataListener the screen supplies. It also builds
 * category filters, launches detail, list, live and special screens through Intents, and starts
 * playback on a worker thread after an auth check. Toasts and hiding the loading view are posted
 * to a Handler, so they run on the thread that created the instance. Browser switches must come
 * before setPageSize or setDaySize, which go to whichever browser is active.
 */
package com.elraro.movieplatform.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.ui.api.SkyToastView;
import com.obbetia.util.SkyScreenParams;
import com.elraro.media.api.Log;
import com.elraro.media.base.Filter;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.media.handler.SkyMediaOperatePathDefs;
import com.elraro.movieplatform.BaseActivity;
import com.elraro.movieplatform.DetailInfoActivity;
import com.elraro.movieplatform.LiveActivity;
import com.elraro.movieplatform.SkyClassificationListActivity;
import com.elraro.movieplatform.Special_VActivity;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.auth.AuthManager;
import com.elraro.movieplatform.base.DetailData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.loader.browser.OnlineMoviePlatform;
import com.elraro.movieplatform.service.FileBrowserApi;
import com.elraro.movieplatform.service.SessionManager;
import com.elraro.movieplatform.util.BitmapHelp;
import com.elraro.movieplatform.util.TVMovieEvent;
import com.elraro.net.api.NetApiForCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类为浏览器的消费者接口类，作为UI界面的数据接口类，负责接收"浏览器层"的浏览结果数据，并通过IDataListener发送给上层
 * 
 */
public class UIDataApi implements BrowserBase.IMovieBrowser {

	/**
	 * Set once the command connector reports ready; volatile so other threads see the change
	 * without locking.
	 */
	public static volatile boolean initOk = false;

	private static UIDataApi instance = null;
	/**
	 * Active browser; starts as MovieBrowser and is replaced by the set...Browser methods,
	 * requestData, setData and requestRelated.
	 */
	private BrowserBase browser = null;
	private IDataListener listener = null;
	/**
	 * Last channel tab chosen through moveTitle, included in channel list click events;
	 * requestData resets it.
	 */
	private String channelTab = "";
	/**
	 * Accumulates filter key/value pairs across filter calls until moveTitle or requestData clears
	 * it.
	 */
	Map<String, String> filterMap = new HashMap<String, String>();
	
	private ListData playData = null;

	public interface IDataListener {
		/**
		 * 列表界面使用
		 * 
		 * @param page
		 * @param currentPage
		 * @param total
		 * @param focus
		 *            返回到前一个列表时，表示焦点位置。该值由BrowserBase对象产生
		 */
		public void onFinished(ListData[] page, int currentPage, int total, int focus);

		public void onRefreshTitle(ListData model);

		public void onExit();
	}
	
	public interface ILoadListener {
		/**
		 * 获取详情信息
		 * @param node
		 */
		public void recvDetailData(MediaNode node);
		
		/**
		 * 获取分集信息
		 * @param node
		 */
		public void recvFilterData(MediaNode node);
		
		/**
		 * 获取普通列表数据
		 * @param collection
		 */
		public void recvListData(MediaNodeCollection collection);
	}
	
	public IDataListener getIDataListener(){
		return listener;
	}

	/**
	 * Lazily creates the one instance under a class lock; the first caller's thread also becomes
	 * the owner of the toast Handler.
	 */
	public static UIDataApi getInstance() {
		synchronized (UIDataApi.class) {
			if (instance == null) {
				instance = new UIDataApi();
			}
		}
		return instance;
	}

	private UIDataApi() {
		browser = MovieBrowser.getInstance();
	}

	/**
	 * Page size goes to the browser active at call time, which is MovieBrowser unless another was
	 * switched in earlier.
	 */
	public void init(IDataListener dataListener, int pageSize) {
		setListener(dataListener);
		setPageSize(pageSize);
	}
	
	public void initHistory(IDataListener dataListener, int pageSize, int daySize) {
		setListener(dataListener);
		setPageSize(pageSize);
		setDaySize(daySize);
	}

	public void setListener(IDataListener dataListener) {
		Log.i("CRuby_Movie", "set IDataListener = " + dataListener);
		this.listener = dataListener;
	}
	
	/**
	 * Each switcher here replaces the active browser and registers this object as its listener, so
	 * later results arrive in onPageFished.
	 */
	public void setBrowserRelated() {
		browser = RelatedBrowser.getInstance();
		initListener();
	}
	
	public void setBrowserList() {
		browser = MovieBrowser.getInstance();
		initListener();
	}

	public void setCollectBrowser() {
		browser = SkyCollectBrowser.getInstance();
		initListener();
	}
	
	public void setHistoryBrowser() {
		browser = SkyHistoryBrowser.getInstance();
		initListener();
	}

	public void setPageSize(int pageSize) {
		if (browser != null) {
			browser.setPageSize(pageSize);
		}
	}
	
	public void setDaySize(int daySize) {
		if (browser != null) {
			browser.setDaySize(daySize);
		}
	}

	/**
	 * Null data is ignored; otherwise it switches to MovieBrowser, drops earlier filters and the
	 * channel tab, then enters the folder.
	 */
	public void requestData(ListData data) {
		if (data != null) {
			browser = MovieBrowser.getInstance();
			initListener();
			filterMap.clear();
			channelTab = "";
			MovieBrowser.getInstance().enter(data);
		}
	}

	/**
	 * Unlike requestData, this keeps the accumulated filters and the channel tab.
	 */
	public void setData(ListData data) {
		if (data != null) {
			browser = MovieBrowser.getInstance();
			initListener();
			MovieBrowser.getInstance().setData(data);
		}
	}
	
	public void requestRelated(ListData data) {
		if (data != null) {
			browser = RelatedBrowser.getInstance();
			initListener();
			browser.search(data.id, data.content_providers);
		}
	}

	private void initListener() {
		if (browser != null) {
			browser.setListener(this);
		}
	}
	
	/**
	 * Only the related browser is detached; the other browsers keep this object as their listener.
	 */
	public void cleanListener() {
		Log.i("CRuby_Movie", "clean listener --- ");
		RelatedBrowser.getInstance().setListener(null);
	}

	public void filter() {

	}

	public void requestPage(int page) {
		if (browser != null) {
			browser.getPage(page);
		}
	}
	
	/**
	 * Goes straight to the history browser, whichever browser is active.
	 */
	public void requestHistoryPage(int page) {
		SkyHistoryBrowser.getInstance().getHistoryByPage(page);
	}

	/**
	 * Day-page results come back through the history browser's OnDayPageChangeListener, not
	 * through IDataListener.
	 */
	public void requestLine(ListData data, int dayPageIndex, int currentPage){
		SkyHistoryBrowser.getInstance().getHistoryByLine(data, dayPageIndex, currentPage);
	}
	
	public void back() {
		MovieBrowser.getInstance().back();
	}

	public void exit() {
		MovieBrowser.getInstance().exit();
	}

	/**
	 * With no listener, the page is only logged; otherwise the pending bitmap queue is cleared
	 * before the new page is delivered.
	 */
	@Override
	public void onPageFished(ListData[] page, int currentPage, int total, int focus) {
		if (page != null) {
			Log.i("CRuby_Movie", "api recv data length :" + page.length + "; current page = " + currentPage + "; total = " + total);
		}

		if (listener != null) {
			BitmapHelp.getInstance(SkyContext.getContext()).clearQueue();
			listener.onFinished(page, currentPage, total, focus);
		}
	}

	public void onPageFault(int error) {

	}

	@Override
	public void onRefreshTitle(ListData model) {
		if (listener != null) {
			listener.onRefreshTitle(model);
		}
	}

	@Override
	public void onExit() {
		if (listener != null) {
			listener.onExit();
		}
	}

	public DetailData getDetailData(ListData itemData) {
		DetailData data = new DetailData();
		return data;
	}
	
	public String[] getDetailTitle() {
		List<String> titles = new ArrayList<String>();
		return titles.toArray(new String[titles.size()]);
	}

	public String[] getDetailInfoByPage(String title) {
		List<String> infos = new ArrayList<String>();
		return infos.toArray(new String[infos.size()]);
	}

	/**
	 * Replaces any field filters with a one-pair recommend filter compiled by SkyJSONUtil, then
	 * stores value as the channel tab for click events.
	 */
	public void moveTitle(String key, String value) {
		filterMap.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		Filter filter = new Filter();
		filter.recommendFilter = SkyJSONUtil.getInstance().compile(map);
		
		Log.i("CRuby_Movie", "to filter : " + filter.recommendFilter);
		
		MovieBrowser.getInstance().filter(filter);
		channelTab = value;
		TVMovieEvent.getInstance().channelTabClicked(MovieBrowser.getInstance().getParentName(), value);
	}	

	/**
	 * Pairs accumulate, so filter("area","A") then filter("year","B") sends both pairs; repeating
	 * a key overwrites its value.
	 */
	public void filter(String key, String value) {
		filterMap.put(key, value);
		Filter filter = new Filter();
		filter.filter = SkyJSONUtil.getInstance().compile(filterMap);

		Log.i("CRuby_Movie", "to filter : " + filter.filter);
		
		MovieBrowser.getInstance().filter(filter);
		TVMovieEvent.getInstance().channelFilterItemClicked(MovieBrowser.getInstance().getParentName());
	}

	/**
	 * Sort is sent as a new Filter without the accumulated pairs.
	 */
	public void sort(String key) {
		Filter filter = new Filter();
		filter.sort = key;
		MovieBrowser.getInstance().filter(filter);
	}
	
	public void onCmdConnectorInit() {
		Log.i("CRuby_Movie", "------------- cmd init ok!");
		initOk = true;
	}

	/**
	 * Only the account-changed command has an effect, switching the session; every command gets a
	 * null reply.
	 */
	public byte[] handlerData(String fromtarget, String cmd, byte[] body) {
		Log.i("CRuby_Movie", "------ handler cmd = " + cmd);
		if("com.elraro.user.account_changed".equals(cmd)){
			SessionManager.getInstance().changeSession();
		}
		return null;
	}
	
	public void requestDataDetail(ListData data, ILoadListener listener) {
		MediaNode node=MediaNode.getMediaNode(data);
		FileBrowserApi.getInstance().getNodeDetail(node, listener);
	}
	
	public void requestDataFilter(ListData data, ILoadListener loadListener) {
		MediaNode node=MediaNode.getMediaNode(data);
		FileBrowserApi.getInstance().getNodeFilter(node,loadListener);
	}
	
	/**
	 * The detail is serialized into the "data" extra as bytes; SINGLE_TOP reuses the detail
	 * activity if it is already on top.
	 */
	public void requestDetail(Context context, ListData data, boolean fromMainPage) {
		if (data != null) {
			Log.i("CRuby_Movie", "-----------------" + data.id + ";content_providers = " + data.content_providers);
			DetailData detail = new DetailData(data);
			Intent intent = new Intent(context, DetailInfoActivity.class);
			intent.putExtra("data", SkyObjectByteSerialzie.toBytes(detail));
			intent.putExtra("fromMainPage", fromMainPage);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Adds NEW_TASK, which Android requires when starting an activity from a non-Activity context
	 * such as a service.
	 */
	public void requestDetailFromService(Context context, ListData data, boolean fromMainPage) {
		if (data != null) {
			Log.i("CRuby_Movie", "-----------------" + data.id + ";content_providers = " + data.content_providers);
			DetailData detail = new DetailData(data);
			Intent intent = new Intent(context, DetailInfoActivity.class);
			intent.putExtra("data", SkyObjectByteSerialzie.toBytes(detail));
			intent.putExtra("fromMainPage", fromMainPage);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Live items pass only the id, not a serialized detail.
	 */
	public void requestLiveDetail(Context context, ListData data, boolean fromMainPage){
		if (data != null) {
			Log.i("CRuby_Movie", "-----------------" + data.id + ";content_providers = " + data.content_providers);
			Intent intent = new Intent(context, LiveActivity.class);
			intent.putExtra("id", data.id);
			intent.putExtra("fromMainPage", fromMainPage);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}

	/**
	 * Does nothing offline. Files open the live screen, play directly, or show details. Special
	 * folders load in place; other folders end the current browse and open a list screen.
	 */
	public void clickSpecialData(Context context, ListData data){
		Log.i("CRuby_Movie", "---- clickSpecialData data type = " + data.fileType);
		if(netIsConnect()){
			TVMovieEvent.getInstance().topicItemClicked(MovieBrowser.getInstance().getParentId(), data);
			if(data.fileType == MediaNode.FileType.FILE){
				if("live".equals(data.node_type)){
					requestLiveDetail(context, data, false);
				}else  if(data.needPlay){
					play(data);
				}else{
					getInstance().requestDetail(context, data, false);
				}
			} else {
				if (data.isSpecial()) {
					requestData(data);
				}else {
					getInstance().exit();
					HomeDataApi.getInstance().startList(context, data, false);
				}
			}
		}
	}
	
	/**
	 * Records a click position, then takes the shared click path. For example, page 2, pageCount
	 * 10 and index 3 give position 23; history records the index alone. The model checks run only
	 * when the current activity is not the detail screen.
	 */
	public void click(Context context, ListData data, int index, int pageCount,int currrentPage) {
		if (MyApplication.getInstance().currentActivity().getClass().equals(DetailInfoActivity.class)) {
			TVMovieEvent.getInstance().detailRecommendItemClicked(data.id, data.name);
		}else if(MyApplication.getInstance().getCurModel().equals("CHANNEL")){
			TVMovieEvent.getInstance().channelListClicked(data.name, MovieBrowser.getInstance().getParentName(), channelTab, currrentPage*pageCount+index);
		}else if(MyApplication.getInstance().getCurModel().equals("SEARCH")){
			TVMovieEvent.getInstance().searchClicked(SearchBrowser.getInstance().getCurrentKey(),data.id, currrentPage*pageCount+index,data.name );
		}else if(MyApplication.getInstance().getCurModel().equals("COLLECT")){
			TVMovieEvent.getInstance().setFollowPosition(currrentPage*pageCount+index);
		}else if(MyApplication.getInstance().getCurModel().equals("HISTORY")){
			TVMovieEvent.getInstance().setHistoryPosition(index);
		}
		click(context,data);
	}
	
	/**
	 * Items carrying user data (history or collect entries) play through UserDataUtil even
	 * offline; everything else needs the network.
	 */
	public void click(Context context, ListData data) {
		Log.i("CRuby_Movie", "---- click data type = " + data.fileType + "; title = " + data.getTitle());
		if (data.getUserData() != null) {
            // 历史
            Log.i("CRuby_user", "to start history or collect data");
            UserDataUtil.playUserData(context, data.getUserData(),SkyMediaOperatePathDefs.SkyMediaOperatePathEnum.HISTORY);
            return;
        }
        if (netIsConnect() ) {
            // 如果是文件
            if (data.fileType == MediaNode.FileType.FILE) {
                if(data.needPlay){
                    play(data);
                } else {
                    requestDetail(context, data, false);
                }
            } else {
                // 如果非专题，则继续获取该文件夹下的内容
                if (!data.isSpecial()) {
                    requestData(data);
                    if(listener != null) {
                        listener.onRefreshTitle(data);
                    }
                    return;
                }
                
            	Log.i("CRuby_Movie", "start special activity");
            	Intent intent = new Intent(context, Special_VActivity.class);
				intent.putExtra("data", SkyObjectByteSerialzie.toBytes(data));
				intent.putExtra("fromMainPage", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

		}
	}

	/**
	 * Ignored offline; the network check also hides the loading view.
	 */
	public void play(ListData data){
	    if (netIsConnect())
        {
	        MediaNode node = MediaNode.getMediaNode(data);
	        toPlay(node);
        }
		
	}
	
	public void toPlay4K(){
		if(playData!=null){
			MediaNode node = MediaNode.getMediaNode(playData);
			toPlay(node);
			
		}
	}

	public void requestFilter(Context context, ListData data, boolean fromMainPage) {
		Log.i("CRuby_Movie", "click --- > fileType = " + data.getFileType() + "; isSpecial" + data.isSpecial());
		Log.i("CRuby_Movie", "-----start list activity-----------");
		
		Intent intent = new Intent(context, SkyClassificationListActivity.class);
		intent.putExtra("data", SkyObjectByteSerialzie.toBytes(data));
		intent.putExtra("fromMainPage", fromMainPage);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	public void requestFilterFromService(Context context, ListData data, boolean fromMainPage) {
		Log.i("CRuby_Movie", "click --- > fileType = " + data.getFileType() + "; isSpecial" + data.isSpecial());
		Log.i("CRuby_Movie", "-----start list activity-----------");
		Intent intent = new Intent(context, SkyClassificationListActivity.class);
		intent.putExtra("data", SkyObjectByteSerialzie.toBytes(data));
		intent.putExtra("fromMainPage", fromMainPage);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}	
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * created this instance. what 0 shows a bottom-centred toast with obj as text, and what 1
	 * hides loading if the current activity is a BaseActivity.
	 */
	private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        if (msg.what == 0) {
	            toast.setTostString((String)msg.obj);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // A bottom margin of 100, scaled to the screen resolution by SkyScreenParams.
                params.bottomMargin = SkyScreenParams.getInstence(SkyContext.getContext()).getResolutionValue(100);
                toast.showToast(SkyToastView.ShowTime.SHOTTIME, params);
	        }else if(msg.what == 1){
	        	Activity activity = MyApplication.getInstance().currentActivity();
	        	if(activity != null && activity instanceof BaseActivity){
	        		BaseActivity baseActivity = (BaseActivity)activity;
	        		baseActivity.hideLoading();
	        	}
	        }
	    }
	};

	private SkyToastView toast = new SkyToastView(SkyContext.context);

	/**
	 * Runs on a new thread. Without successful auth it only shows a toast, which differs for
	 * failed auth and auth still in progress. Any exception is printed and swallowed.
	 */
	public void toPlay(MediaNode node) {
		new Thread() {
			public void run() {
				try {
					if (AuthManager.getInstance().getAuthSuccess()) {
						OnlineMoviePlatform.getInstance().checkInBeforeExec(node);

						// 儿童信息记录
						if (MyApplication.getInstance().isChildStyle()) {
							// A failure to write the child-mode last record is caught, so the play
							// event is still sent.
							try {
								LastRecordUtil.getInstance().writeLastRecord(node);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						TVMovieEvent.getInstance().detailPlayClicked(node);
					} else {
						if (AuthManager.getInstance().getAuthCompleted()) {
							showToast("认证失败,无法播放");
						} else {
							showToast("认证中...,请5S后再试");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
	
	/**
	 * Creates a new NetApiForCommon on every call; when offline it also posts hideLoading before
	 * returning false.
	 */
	public static boolean netIsConnect() {
		boolean isNetOK = true;
		NetApiForCommon netApi = new NetApiForCommon(SkyContext.getListener());
		Log.i("CRuby_net", "----------- check net -----------");
		if (!netApi.isConnect()) {
			UIDataApi.getInstance().hideLoading();
			Log.i("CRuby_net", "net is not connected  22222222");
			isNetOK = false;
		} else {
			Log.i("CRuby_net", "net is connected ok  22222222");
		}
		return isNetOK;
	}

	/**
	 * Callable from worker threads such as toPlay's, because the toast itself is shown by the
	 * Handler.
	 */
	public void showToast(String str) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	
	//隐藏等待框
	public void hideLoading() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
