/*
 * Shows a dialog at the bottom of the screen that holds a playback status view with a seek bar,
 * built for one of three UI variants. initStatusSeekbar must run before any other call, because
 * showing, updating, hiding, setting the listener and key handling all use the view it creates.
 * Showing starts a 6-second auto-hide on mAutoHideHandler, and each key press restarts it. The
 * overridden dismiss may put itself off until 800 ms after the bar's latest seek. Some navigation
 * keys close the dialog at once through dismissDlgShortly, which skips that wait.
 */
package com.elraro.player.ui.view.playerseekbar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;
import com.elraro.player.ui.view.listener.SeekBarSeekListener;
import com.elraro.player.ui.view.playerseekbar.basic.PlayStatusData;
import com.elraro.player.ui.view.playerseekbar.basic.SkyPlayerStatus_Basic;

public class MyPlayerSeekbar extends Dialog {
    /**
     * Static, so every instance shares it. Each show and hide clears it, and it is set once the
     * three right moves for key 764 or 765 have been sent.
     */
    private static boolean isSendLeftAndRight = false;
    private SkyPlayerStatus_Basic playerStatusView;
    private static final long HIDE_TIME = 6000;
    private static final int UI_HIDE = 1;
    /**
     * Receives the delayed UI_HIDE posted by autoHide and by dismiss. Handling it calls
     * dismissDlg, which goes back through the overridden dismiss and its 800 ms check.
     */
    @SuppressLint("HandlerLeak")
    private Handler mAutoHideHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case UI_HIDE:
                dismissDlg();
                break;
            default:
                break;
            }
        };
    };
    @SuppressLint("HandlerLeak")
    private Handler dismissHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            dismissDlg();
            super.handleMessage(msg);
        };
    };
    /**
     * Built on the application context. The window is not touch-modal, so touches outside it reach
     * the windows behind, and it still gets outside-touch events. Touching outside does not cancel
     * it.
     */
    public MyPlayerSeekbar(){
        super(PlayerApplication.context, R.style.seekbar_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }
    
    /**
     * Does nothing when the dialog is already showing or the data is null. Otherwise it clears the
     * key flag, fills the view and starts the auto-hide through showDlg.
     */
    public void showStatusSeekbar(PlayStatusData playStatusData) {
        if (!isShowing() && null != playStatusData) {
            isSendLeftAndRight = false;
            playerStatusView.basicSeekbar.setShown(true);
            playerStatusView.show(playStatusData);
            showDlg();
        }
    }

    /**
     * Picks the status view by uiVersion: "child", "old", or the standard view for any other
     * value, including null. Null data skips everything and keeps any earlier view and content.
     */
    public void initStatusSeekbar(PlayStatusData playStatusData, String uiVersion) {
        if (null != playStatusData) {
            playerStatusView = null;
            if("child".equals(uiVersion)){
                playerStatusView = new SeekbarStatus_Child(PlayerApplication.context);
            } else if ("old".equals(uiVersion)) { 
                playerStatusView = new SeekbarStatus_Old(PlayerApplication.context);
            } else {
            	playerStatusView = new SeekbarStatus_Std(PlayerApplication.context);
            }
            playerStatusView.setParentDlg(this);
            setContentView(playerStatusView);
            playerStatusView.basicSeekbar.setShown(true);
            playerStatusView.init(playStatusData);
        }

    }
    
    /**
     * init seekbar listener.
     * 
     * @param listener
     */
    public void initStatusSeekbarListener(SeekBarSeekListener listener) {
        playerStatusView.basicSeekbar.setSeekbarListener(listener);
    }

    public void updateStatusSeekbar(PlayStatusData playStatusData) {
        if (null != playStatusData) {
            // For online video, updates are dropped until a second has passed since the last seek,
            // so playback updates do not overwrite the sought position. For example, with a seek
            // at t, an update at t+600 ms is skipped and one at t+1200 ms is applied.
            if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE) {
                if (System.currentTimeMillis() - playerStatusView.basicSeekbar.getSeekedSeekTimeMills() > 1000) {
                    playerStatusView.update(playStatusData);
                }
            } else {
                playerStatusView.update(playStatusData);
            }
        }
    }

    public void hideStatusSeekbar() {
        isSendLeftAndRight = false;
        dismissDlg();
    }

    /**
     * Marks the bar as not shown, then calls dismiss only while showing. That call goes through
     * the override and may be put off. Exceptions are logged, not thrown.
     */
    public void dismissDlg() {

        playerStatusView.basicSeekbar.setBarShow(false);
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SkyLogger.d("Su", "MyPlayerSeekbar hideSeekbar exception:" + e.getMessage());
        }
        SkyLogger.d("Su", "MyPlayerSeekbar " + "hideSeekbar");
    }

    /**
     * Closes at once. It cancels the queued hide and calls Dialog.dismiss directly, skipping the
     * 800 ms wait in the override.
     */
    private void dismissDlgShortly() {
        playerStatusView.basicSeekbar.setBarShow(false);
        if (isShowing()) {
            if (mAutoHideHandler.hasMessages(UI_HIDE)) {
                mAutoHideHandler.removeMessages(UI_HIDE);
            }
            SkyLogger.d("Su", "MyPlayerSeekbar " + "hideSeekbar dismiss shortly");
            super.dismiss();
        }
    }

    /**
     * The pending auto-hide is always cancelled first. When the bar's current seek time is under
     * 800 ms old, the dialog stays shown and the hide is retried once that 800 ms has passed.
     */
    @Override
    public void dismiss() {
        if (mAutoHideHandler.hasMessages(UI_HIDE)) {
            mAutoHideHandler.removeMessages(UI_HIDE);
        }
        long elapsed = System.currentTimeMillis() - playerStatusView.basicSeekbar.getCurrentSeekTimeMills();
        if (elapsed >= 800) {
            SkyLogger.d("Su", "MyPlayerSeekbar " + "hideSeekbar dismiss delay");
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For example, an elapsed time of 300 ms posts the retry 500 ms later, and when it
            // fires dismissDlg calls back into this method.
            mAutoHideHandler.sendEmptyMessageDelayed(UI_HIDE, 800 - elapsed);
        }
    }

    public void interruptAutoHide() {
        autoHide();
    }

    public void showDlg() {
        try {
            show();
            autoHide();
        } catch (Exception e) {
            e.printStackTrace();
            SkyLogger.d("Su", "MyPlayerSeekbar " + "showSeekbar exception:" + e.getMessage());
        }
        SkyLogger.d("Su", "MyPlayerSeekbar " + "showSeekbar");
    }

    /**
     * Removing any queued UI_HIDE before posting keeps at most one hide pending, so the countdown
     * runs from the latest call.
     */
    private void autoHide() {
        if (mAutoHideHandler.hasMessages(UI_HIDE)) {
            mAutoHideHandler.removeMessages(UI_HIDE);
        }
        mAutoHideHandler.sendEmptyMessageDelayed(UI_HIDE, HIDE_TIME);
    }
    
    /**
     * Only seek keys are passed to the status view. For 764 or 765, on the first press since the
     * last show or hide, the seeked bar takes focus and its key listener is fed three right moves
     * along with the original event.
     */
    private void showTheSeekedBarIfNeed(int keyCode, KeyEvent event){
    	if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode
                || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
                || KeyEvent.KEYCODE_MEDIA_REWIND == keyCode
                || KeyEvent.KEYCODE_MEDIA_FAST_FORWARD == keyCode || 764 == keyCode
                || 765 == keyCode) {
            // on the first press of key 764 or 765, move the seeked bar right three times
			if (!isSendLeftAndRight && (764 == keyCode || 765 == keyCode)) {
				playerStatusView.basicSeekbar.seekedSeekbar.requestFocus();
				playerStatusView.basicSeekbar.seekedSeekbar.requestFocusFromTouch();
				playerStatusView.basicSeekbar.onKeyListener.onKey(playerStatusView.basicSeekbar.seekedSeekbar,
						KeyEvent.KEYCODE_DPAD_RIGHT, event);
				playerStatusView.basicSeekbar.onKeyListener.onKey(playerStatusView.basicSeekbar.seekedSeekbar,
						KeyEvent.KEYCODE_DPAD_RIGHT, event);
				playerStatusView.basicSeekbar.onKeyListener.onKey(playerStatusView.basicSeekbar.seekedSeekbar,
						KeyEvent.KEYCODE_DPAD_RIGHT, event);
				isSendLeftAndRight = true;
				SkyLogger.d("Su", "first time shuffle onKey,three times right move");
            }
            playerStatusView.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each key is first passed to the status view if it is a seek key, then restarts the
		// auto-hide.
		showTheSeekedBarIfNeed(keyCode, event);
        autoHide();
        
        // These keys close the dialog at once but, unlike Back, still reach the seek listener
        // below.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_TV_INPUT:
            case 227:
            case 228:
            case 756:
            case 760:
            case 767:
            case 768:
            case 769:
            case 770:
                dismissDlgShortly();
            default:
                break;
        }
        // Back closes the dialog and is the only key that is not handed to the seek listener.
        if(KeyEvent.KEYCODE_BACK == keyCode){
        	dismissDlgShortly();
        } 
        else if (playerStatusView.basicSeekbar.getSeekbarListener() != null) {
            playerStatusView.basicSeekbar.getSeekbarListener().onSeekBarKeyDown(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }


}
