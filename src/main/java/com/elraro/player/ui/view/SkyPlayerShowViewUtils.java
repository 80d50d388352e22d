/*
 * Keeps one shared player overlay holder that owns a seekbar, a loading view and an A43 menu view,
 * and moves every view operation onto the main looper. Each public synchronized method packs its
 * arguments into a Bundle, usually as PlayStatusData or A43_MenuData, checks the current view
 * state and posts a message ID. The handler then checks the state again on the main thread before
 * it touches a view. The seekbar only comes into being when SEEKBAR_INIT is handled, so
 * initPlayStatus must come before show or update calls can do anything. The loading view only
 * exists after initLoadingView.
 */
package com.elraro.player.ui.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.ui.view.data.A43_MenuData;
import com.elraro.player.ui.view.listener.SeekBarSeekListener;
import com.elraro.player.ui.view.loadingview.MyPlayerLoadingView;
import com.elraro.player.ui.view.menuview.basic.MyPlayerMenuA43View;
import com.elraro.player.ui.view.playerseekbar.MyPlayerSeekbar;
import com.elraro.player.ui.view.playerseekbar.basic.PlayStatusData;

/**
 *该类用来显示各类播放器View
 */
public class SkyPlayerShowViewUtils {
	
	
	private SkyPlayerShowViewUtils(){};

	private static SkyPlayerShowViewUtils instance = null;
	
	/**
	 * Created lazily on the main thread by SEEKBAR_INIT but read by the public methods on caller
	 * threads, so volatile makes the new reference visible to those threads.
	 */
	private volatile MyPlayerSeekbar myPlayerSeekbar = null;
	
	private MyPlayerLoadingView myPlayerLoadingView = null;
	
	/**
	 * Kept here so that SEEKBAR_INIT can attach it when the listener was set before the seekbar
	 * existed.
	 */
	private SeekBarSeekListener myPlayerSeekbarListener = null;
	
	/**
	 * Replaced in showA43MenuView whenever the requested uiType differs from the current view's
	 * mode.
	 */
	private MyPlayerMenuA43View myPlayerMenuA43View = null;
	
	/**
	 * Message IDs carried in msg.what, and they select the branch in the handler; they only need
	 * to be distinct.
	 */
	private static final int SEEKBAR_INIT = 0;

	private static final int SEEKBAR_INIT_LISTENER = 1;
	
	private static final int SEEKBAR_SHOW = 2;
	
	private static final int SEEKBAR_UPDATE = 3;
	
	private static final int SEEKBAR_HIDE = 4;
	
	private static final int LOADING_SHOW = 5;

	private static final int LOADING_HIDE = 6;

	private static final int A43MENU_SHOW = 7;

	private static final int A43MENU_UPDATE = 8;
	
	private static final int A43MENU_HIDE = 9;
	
	
    /**
     * Lazy creation under the class lock; after resetAllViews clears instance, the next call
     * builds a fresh holder whose view fields all start null.
     */
    public static SkyPlayerShowViewUtils getInstance() {
        synchronized (SkyPlayerShowViewUtils.class) {
	    if (instance == null) {
	        instance = new SkyPlayerShowViewUtils();
	    }
       }
        return instance;
    }
    
    /**
     * Runs on the main thread, and each case re-checks null and isShowing because the state may
     * change between posting a message and handling it.
     */
    private Handler mainLoopHander = new Handler(Looper.getMainLooper()){
        @Override
        public void dispatchMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch(msg.what) {
            // Needs both the data and the uiMode; it creates the seekbar on first use and attaches
            // a listener that was stored earlier.
            case SEEKBAR_INIT:
            	PlayStatusData data = (PlayStatusData) bundle.getSerializable("data");
            	String uiMode = bundle.getString("uiMode");
            	if (data != null && uiMode != null) {
            		if (myPlayerSeekbar == null) {
            			myPlayerSeekbar = new MyPlayerSeekbar();
            		}
            		myPlayerSeekbar.initStatusSeekbar(data, uiMode);
            		if (myPlayerSeekbarListener != null) {
            			myPlayerSeekbar.initStatusSeekbarListener(myPlayerSeekbarListener);
            		}
            	}
            	break;
            // A show request is dropped while the seekbar is already visible, so repeated calls do
            // not re-show it.
            case SEEKBAR_SHOW:
            	PlayStatusData data1 = (PlayStatusData) bundle.getSerializable("data");
            	if (myPlayerSeekbar != null && !myPlayerSeekbar.isShowing() && data1!=null) {
            		myPlayerSeekbar.showStatusSeekbar(data1);
            	}
            	break;
                 
            // Covers a listener that is set after the seekbar was initialised.
            case SEEKBAR_INIT_LISTENER:
            	if (myPlayerSeekbarListener != null && myPlayerSeekbar != null) {
            		myPlayerSeekbar.initStatusSeekbarListener(myPlayerSeekbarListener);
            	}
            	break;
            case SEEKBAR_HIDE:
            	if (myPlayerSeekbar != null && myPlayerSeekbar.isShowing()) {
            		myPlayerSeekbar.hideStatusSeekbar();
            	}
            	break;
             case SEEKBAR_UPDATE:
             	PlayStatusData data3 = (PlayStatusData) bundle.getSerializable("data");
             	if (myPlayerSeekbar != null && data3!=null && myPlayerSeekbar.isShowing()) {
             		myPlayerSeekbar.updateStatusSeekbar(data3);
             	}
             	break;
             	
             // The keys match showLoadingView: data3 is showDefaultNullBg and is passed as
             // updateBg, while data4 is the uiMode string and is passed as bgUrl.
             case LOADING_SHOW:
            	 if (myPlayerLoadingView!=null) {
            		 boolean updateBg = bundle.getBoolean("data3");
            		 String bgUrl = bundle.getString("data4");
            		 myPlayerLoadingView.updateBgAndLoadingView(updateBg, bgUrl);
            		 myPlayerLoadingView.updateLoadingText(bundle.getString("data1"), bundle.getString("data2"));
            	 }
            	 break;
             case LOADING_HIDE:
            	 if (myPlayerLoadingView!=null) {
            		 myPlayerLoadingView.hideLoading();
            	 }
            	 break;
             
             case A43MENU_SHOW:
            	 A43_MenuData menuData = (A43_MenuData) bundle.getSerializable("data");
            	 if (myPlayerMenuA43View!=null && !myPlayerMenuA43View.isShowing() && menuData!=null) {
            		 myPlayerMenuA43View.showMenuView(menuData);
            	 }
            	 break;
             case A43MENU_HIDE:
            	 // msg.obj carries the old view from showA43MenuView, so the hide acts on the view
            	 // being replaced; by this time the field already points to the new one.
            	 MyPlayerMenuA43View menuView = msg.obj instanceof MyPlayerMenuA43View ? (MyPlayerMenuA43View) msg.obj : myPlayerMenuA43View;
            	 if (menuView != null && menuView.isShowing()) {
            		 menuView.hideMenuView();
            	 }
            	 break;
             case A43MENU_UPDATE:
            	 A43_MenuData data2 = (A43_MenuData) bundle.getSerializable("data");
            	 if (myPlayerMenuA43View != null && myPlayerMenuA43View.isShowing() && data2 != null) {
            		 myPlayerMenuA43View.updateMenuView(data2);
            	 }
            	 break;
            }
            
        }
        
    };
    
	/**
	 * A delay of 0 or less sends the message at once; a null bundle is allowed, for messages that
	 * carry no payload.
	 */
	private void sendMsgToMainLooper(int msgID, Bundle bundle, int delay) {
		Message msg = mainLoopHander.obtainMessage();
		msg.setData(bundle);
		msg.what = msgID;
		if (delay > 0) {
			mainLoopHander.sendMessageDelayed(msg, delay);
		} else {
			mainLoopHander.sendMessage(msg);
		}
	}
	
    
    /**
     * 显示seekbar状态栏
     */
    public synchronized void showSeekbarStatus(final int totalTime,final int curTime,final String resolution,final boolean isDolBySound) {
    	// Only posts when a seekbar exists and is hidden; the buffer time is fixed at 0 for this
    	// first display.
    	if (myPlayerSeekbar != null && !myPlayerSeekbar.isShowing()) {
    		PlayStatusData data = new PlayStatusData();
    		data.setTotalTime(totalTime);
    		data.setCurrentTime(curTime);
    		data.setBufferTime(0);
    		data.setResolution(resolution);
    		data.setDolbySound(isDolBySound);
    		 Bundle bundle = new Bundle();  
             bundle.putSerializable("data", data);  
    		sendMsgToMainLooper(SEEKBAR_SHOW, bundle, 0);
    	}
    }
    
    
    /**
     * 初始化播放器状态栏
     */
    public synchronized void initPlayStatus(final String name, final SkyPlayerUtils.SkyPlayerType type, final String resolution, final String uiMode) {
    	// Times start at 0 and the message is posted without checking state, since this message is
    	// what creates the seekbar.
    	PlayStatusData data = new PlayStatusData();
    	data.setTitle(name);
    	data.setTotalTime(0);
    	data.setBufferTime(0);
    	data.setCurrentTime(0);
    	data.setResolution(resolution);
    	data.setPlayerType(type);
		Bundle bundle = new Bundle();  
        bundle.putSerializable("data", data);  
        bundle.putString("uiMode", uiMode);
		sendMsgToMainLooper(SEEKBAR_INIT, bundle, 0);
    }
    
    /**
     * 初始化播放器进度条监听器
     * @param listener
     */
    public synchronized void initStatusSeekbarListener(final SeekBarSeekListener listener) {
		// A null listener is ignored and the one set before is kept.
		if (listener != null) {
			myPlayerSeekbarListener = listener;
			sendMsgToMainLooper(SEEKBAR_INIT_LISTENER, null, 0);
		}
    }
    
    /**
     * 更新状态栏的数据
     */
    public synchronized void updateStatusSeekbar(final int totalTime, final int curTime, final int bufTime) {
    	PlayStatusData data = new PlayStatusData();
    	data.setTotalTime(totalTime);
    	data.setCurrentTime(curTime);
    	data.setBufferTime(bufTime);
		 Bundle bundle = new Bundle();  
	        bundle.putSerializable("data", data);  
		// Updates are posted only while the seekbar is visible; otherwise the data built above is
		// discarded.
		if (myPlayerSeekbar != null && myPlayerSeekbar.isShowing()) {
			sendMsgToMainLooper(SEEKBAR_UPDATE, bundle, 0);
		}
    }
    /**
     * 隐藏状态栏
     */
    public synchronized void hideSeekbarStatus() {
    	if (myPlayerSeekbar != null && myPlayerSeekbar.isShowing()) {
    		sendMsgToMainLooper(SEEKBAR_HIDE, null, 0);
    	}
    }
    
    /**
     * 显示加载框
     */
    public synchronized void showLoadingView(String fontSignal, String errorInfo, boolean showDefaultNullBg, String uiMode ) {
    	 Bundle bundle = new Bundle();  
    	 bundle.putString("data1", fontSignal);
    	 bundle.putString("data2", errorInfo);
    	 bundle.putBoolean("data3", showDefaultNullBg);
    	 bundle.putString("data4", uiMode);
 		 sendMsgToMainLooper(LOADING_SHOW, bundle, 0);
    }
    
    /**
     * 初始化加载框
     * @param parentFrame
     */
    public synchronized void initLoadingView(FrameLayout parentFrame) {
    	// Built only once, so a later call with another parentFrame has no effect until
    	// resetAllViews clears it.
    	if (myPlayerLoadingView == null) {
    		myPlayerLoadingView = new MyPlayerLoadingView(parentFrame);
    	}
    }
    
    /**
     * 隐藏加载框
     */
    public synchronized void hideLoadingView() {
    	SkyLogger.d("Su", "----hideLoadingView");
		// Posted even when no loading view exists; the handler then does nothing.
		sendMsgToMainLooper(LOADING_HIDE, null, 0);
    }
    
    /**
     * A43显示播放菜单
     * @param data
     */
    public synchronized void showA43MenuView(A43_MenuData data) {
    	// A null menu request is ignored entirely.
    	if (data != null) {
        	// Example: the current view has mode 1 and data.uiType is 2, so the old view is
        	// hidden, a mode-2 view is built and then shown. Both messages go to the same handler,
        	// so the hide runs before the show.
        	if (myPlayerMenuA43View == null || data.uiType != myPlayerMenuA43View.getMenuUIMode()) {
    		if (myPlayerMenuA43View != null && myPlayerMenuA43View.isShowing()) {
    			// Sent with the view as obj rather than through sendMsgToMainLooper, because the
    			// field is about to be reassigned.
    			mainLoopHander.sendMessage(mainLoopHander.obtainMessage(A43MENU_HIDE, myPlayerMenuA43View));
    		}
    		myPlayerMenuA43View = new MyPlayerMenuA43View(data.uiType);
    	}
		 Bundle bundle = new Bundle();  
	        bundle.putSerializable("data", data);  
		 sendMsgToMainLooper(A43MENU_SHOW, bundle, 0);
    	}
    }
    
    /**
     * Only posts when the current menu view is visible.
     */
    public synchronized void hideA43MenuView() {
    	if (myPlayerMenuA43View != null && myPlayerMenuA43View.isShowing()) {
    		sendMsgToMainLooper(A43MENU_HIDE, null, 0);
    	}
    }
    
    
    /**
     * A null data is still posted, and the handler drops it.
     */
    public synchronized void updateA43MenuView(A43_MenuData data) {
    	if (myPlayerMenuA43View != null && myPlayerMenuA43View.isShowing()) {
    		 Bundle bundle = new Bundle();  
    	        bundle.putSerializable("data", data);  
    		 sendMsgToMainLooper(A43MENU_UPDATE, bundle, 0);
    	}
    }
    
    
    /**
     * 重置所有的View
     */
    public synchronized void resetAllViews() {
    	// Drops the references so that the next getInstance starts from an empty holder; messages
    	// already queued still run against the old instance's fields.
    	myPlayerLoadingView = null;
    	myPlayerSeekbar = null;
    	myPlayerSeekbarListener = null;
    	instance = null;
    }
}
