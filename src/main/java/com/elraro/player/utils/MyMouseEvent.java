/*
 * Turns pointer drags and clicks into player actions: horizontal drags seek, vertical drags change
 * the TV volume setting, and a click acts as a D-pad center key press on the player activity. A
 * horizontal offset becomes a time span by taking the fraction of the display width dragged and
 * multiplying it by SkyPlayerDirector.duration. If the player is paused, it is restarted and its
 * pause view hidden before the seek. Touch events reach this singleton through SkyPlayerUtil's
 * UIHandler, which passes each ON_TOUCH_KEY event to getOffset.
 */
package com.elraro.player.utils;

import android.os.Message;
import android.view.KeyEvent;

import com.obbetia.framework.skysdk.android.AnalysisMouseEvent;
import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCRangeSetData;

public class MyMouseEvent extends AnalysisMouseEvent {

	private static MyMouseEvent instance;
	/**
	 * Created lazily and without locking; the touch path calls this from the main-looper handler.
	 */
	public static MyMouseEvent getInstance(){
		if(instance == null){
			instance = new MyMouseEvent();
		}
		return instance;
	}
	
	@Override
	public void onHorizontal(int offset) {
		int value = 0;
		// A negative offset seeks backward and a positive one seeks forward; an offset of 0 does
		// nothing but log.
		if (offset < 0) {

			// The float cast keeps the width fraction from being truncated to 0; for width 1920,
			// offset -480 and duration 600000, value is 480/1920*600000 = 150000.
			value = (int) ((float) -offset / SkySystemUtil.getDisplayWidth(PlayerApplication.context) * SkyPlayerDirector.duration);
			PlayerUIControl.getInstance().showPlayStatus();

			// Seeking resumes a paused player: the pause view is hidden through the UI handler,
			// playback starts, and the playing state is broadcast.
			if (!SkyPlayer.getInstance().getCommonApi().isPlaying()) {
				Message msg = new Message();
				msg.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);

				SkyPlayer.getInstance().getCommonApi().start();

				// 播放器开始播放
				SkyPlayerCmdSendData.broadcastState(
						SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
			}

			// Backward seeks stop at 0. The forward branch stops at the duration.
			if (SkyPlayerDirector.position - value < 0) {
				SkyPlayer.getInstance().getCommonApi().seek(0);
			} else {
				SkyPlayer.getInstance().getCommonApi().seek(SkyPlayerDirector.position - value);
			}

		} else if (offset > 0) {
			value = (int) ((float) offset / SkySystemUtil.getDisplayWidth(PlayerApplication.context) * SkyPlayerDirector.duration);

			PlayerUIControl.getInstance().showPlayStatus();

			if (!SkyPlayer.getInstance().getCommonApi().isPlaying()) {
				Message msg = new Message();
				msg.what = SkyPlayerUtil.HIDE_VIDEO_PAUSE_VIEW;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);

				SkyPlayer.getInstance().getCommonApi().start();

				// 播放器开始播放
				SkyPlayerCmdSendData.broadcastState(
						SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
			}

			// The upper clamp applies only when a duration is known; with duration 0, value is
			// also 0, so the seek goes to the current position.
			if (SkyPlayerDirector.duration > 0 && SkyPlayerDirector.position + value > SkyPlayerDirector.duration) {
				SkyPlayer.getInstance().getCommonApi().seek(SkyPlayerDirector.duration);
			} else {
				SkyPlayer.getInstance().getCommonApi().seek(SkyPlayerDirector.position + value);
			}
		}
		
		SkyLogger.d("ZC", ">ZC<  MyMouseEvent  onHorizontal value offset =" + value + "," + offset);
	}

	
	@Override
	public void onVertical(int offset) {
		int value = 0;
		if (offset < 0) {
			// Vertical offsets become volume steps one for one, with no scaling.
			value = 0 - offset;
			TCRangeSetData rangeSetData = (TCRangeSetData) TCSystemService.getInstance(
					PlayerApplication.listener).getSetData("SKY_CFG_TV_VOLUME");
			if (rangeSetData != null) {
				// A new TCRangeSetData carrying only the name and the new current value is sent,
				// and the value read back is left unchanged.
				TCRangeSetData mRangeSetData = new TCRangeSetData();
				// The volume floor is 0: a current value of 3 with offset -5 sets 0.
				if (rangeSetData.getCurrent() - value < 0) {
					mRangeSetData.setCurrent(0);
				} else {
					mRangeSetData.setCurrent(rangeSetData.getCurrent() - value);
				}

				mRangeSetData.setName("SKY_CFG_TV_VOLUME");
				TCSystemService.getInstance(PlayerApplication.listener).setConfigWithMinitoast(
						mRangeSetData);

			}
		} else if (offset > 0) {
			value = offset;
			TCRangeSetData rangeSetData = (TCRangeSetData) TCSystemService.getInstance(
					PlayerApplication.listener).getSetData("SKY_CFG_TV_VOLUME");
			if (rangeSetData != null) {
				TCRangeSetData mRangeSetData = new TCRangeSetData();
				// Upward drags add the offset directly: current 20 with offset 4 sends 24.
				mRangeSetData.setCurrent(rangeSetData.getCurrent() + value);
				mRangeSetData.setName("SKY_CFG_TV_VOLUME");
				TCSystemService.getInstance(PlayerApplication.listener).setConfigWithMinitoast(
						mRangeSetData);
			}
		}
		
		SkyLogger.d("ZC", ">ZC<  MyMouseEvent onVertical value offset =" + value + "," + offset);
	}

	
	@Override
	public void onClick() {
		SkyLogger.d("ZC", ">ZC<  MyMouseEvent onClick ");
		// The click is handled as a D-pad center press by calling the activity's onKeyDown
		// directly.
		PlayerApplication.AppPlayer.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(0xffffffff, 0xffffffff));
		
	}

}
