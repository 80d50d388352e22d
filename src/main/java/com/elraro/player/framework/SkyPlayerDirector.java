package com.elraro.player.framework;

import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.webSDK.log.LogConstants;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.listener.SkyPlayerUIListener;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdControlModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.director.module.video.SkyVideoOnlineDirector;
import com.elraro.player.ui.view.SkyPlayerShowViewUtils;
import com.elraro.player.ui.view.listener.SeekBarSeekListener;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.system.data.TCEnumSetData;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class SkyPlayerDirector implements SkyPlayerUIListener,SeekBarSeekListener {

	public static int duration = 0;
    public static int position = 0;
    public static int prePosition = -1;
    public static int movieEndPos = 0;
	protected TCEnumSetData enumSetData;
	protected boolean explainDone = false;
	protected Thread loadThread;
	public SkyPlayerItem playItem;
	
	private ScheduledThreadPoolExecutor mAsyncTask = null; 
	
	public abstract void breakpointPlay();
	/**
	 * @param list 播放列表
	 *
	 * void	初始化数据
	 */
	public abstract void init(List<SkyPlayerItem> list);
	/**
	 * @param keyCode
	 * @return
	 *
	 * boolean	消息传递，如果有自定义的keyevent 传递的话需要调用这个消息来传递
	 */
	public abstract boolean onKeyDown(int keyCode);
	
	
	public boolean fiveStartPlay = false;
	
	/**
	 * 播放过程中时间为0的时候请求计时线程开始获取播放时间
	 */
	private boolean firstFlag = true;
	private boolean mFirstFlag = true;
	public boolean mMFirstFlag = true;
	/**
	 * Resets the shared counters and the one-shot flags so each new item gets one breakpoint
	 * resume, one end-skip toast and one end-skip jump. The seek bar starts at zero until the
	 * first tick.
	 */
	protected void startupTimeTask() {
		SkyLogger.d("ZC", ">ZC<   =================startupTimeTask ");
		position = 0;
		firstFlag = true;
		mFirstFlag = true;
		mMFirstFlag = true;
		duration = 0;
		PlayerUIControl.getInstance().initPlayStatus(playItem.name, 0, 0, 0, PlayerApplication.type);
		SkyPlayerShowViewUtils.getInstance().initStatusSeekbarListener(this);
		startupAsyncTask();
	}
	/**
	 * 
	 * 更新媒体数据(播放进度，快进、快退消息下发)
	 *
	 * void
	 */
	private void startupAsyncTask() {
		// With one worker thread, the once-a-second ticks never overlap each other.
		mAsyncTask = new ScheduledThreadPoolExecutor(1);
		// 每秒更新一次
		mAsyncTask.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				// A tick that runs after stopTimeTask has cleared the field does nothing.
				if (mAsyncTask != null) {
					// The duration is re-read on every tick until the player reports a positive
					// value. stopTimeTask sets it back to 0 so the next item reads it again.
					if(duration <= 0 ){
						duration = SkyPlayer.getInstance().getCommonApi().getDuration();
						playItem.duration = String.valueOf(duration);
						SkyLogger.d("ZC", ">ZC<     TimeTask duration = " + duration);
					}	
					//播放的时候有可能出现异常时间
					int mPosition =  SkyPlayer.getInstance().getCommonApi().getCurrentPosition();
					// Readings of zero or less are dropped, so position keeps the last good value.
					if(mPosition > 0){//避免播放的时候偶尔会出现时间为0的情况
						position = mPosition;
					}
					if(position >= 0){
						// breakpointPlay runs on the first tick, even while position is still 0.
						if(mFirstFlag){
							//第一次拿到时间需要断点播放
							mFirstFlag = false;
							breakpointPlay();
						}
						
						PlayerUIControl.getInstance().updatePlayStatus(position,duration, 0);
						
						// Example: duration 2,700,000 and movieEndPos 2,580,000 show "2分0秒" once
						// position reaches 2,575,000.
						if(SkyPlayerUtils.getJumpStart() && movieEndPos > 0){
							if(position >= (movieEndPos - 5000) && firstFlag){
								firstFlag = false;
								int pos = duration - movieEndPos;
								int second = (pos/1000)%60;
								int min = pos /1000/60;
								PlayerUIControl.getInstance().showMiniToast("即将跳过片尾，为您节约了"+min+"分"+second+"秒");
							}
							
							// Runs once per item: it reports completion, releases the player,
							// moves to the next item, drops the stored record, uploads Stop, then
							// stops this poller.
							if(position >= movieEndPos && mMFirstFlag){
								mMFirstFlag = false;
								SkyLogger.d("ZC", ">ZC<  VideoOnline  IS_JUMP_START_END ");
							    SkyVideoOnlineDirector.getInstance().onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_COMPLETED);
								SkyPlayer.getInstance().getCommonApi().release(true);
								SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
								SkyPlayer.getInstance().getVideoOnlineApi().delDataBaseRecord(playItem);
								// 上传播放信息
								PlayerApplication.director.uploadPlayerInfo(
										LogConstants.VideoModuleAction.Stop, 0);
								
							    stopTimeTask();
							}
						}
						
						// A prePosition of -1 turns this off. Otherwise message 14 is sent on
						// every tick while position is more than 15 s past prePosition, for
						// example prePosition 60,000 and position 75,001.
						if(prePosition >= 0){
							if(position-15*1000 > prePosition){
								Message test = new Message();
								test.what = 14;
								SkyPlayerUtil.getInstance().UIHandler.sendMessage(test);
							}
						}	
					}
				}
			}
		}, 0, 1000, TimeUnit.MILLISECONDS);
	}

	/**
	 * Sends message 1 to the UI handler before shutting the executor down. Calling it again
	 * afterwards does nothing.
	 */
	public synchronized void stopTimeTask() {
		if (mAsyncTask != null) {
			Message msg = new Message();
			msg.what = 1;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
			mAsyncTask.shutdownNow();
			mAsyncTask = null;
			duration = 0;
			SkyLogger.d("ZC", ">ZC<   ====================stopTimeTask");
		}
	}
	
	/**
	 * playItem.position must be "" or a decimal string: a null value throws on equals, and other
	 * text throws on parseInt. Example: with a stored "120000", this returns true while position <
	 * 125,000. Any false result also clears fiveStartPlay.
	 */
	public boolean canRestartPlay(){
		boolean flag = false;
		//还有位置信息，并且在同一个电影的异常播放状态
		if(fiveStartPlay && !playItem.position.equals("") && (position < Integer.parseInt(playItem.position) + 5*1000)){
			flag = true;
		}else{
			fiveStartPlay = false;
		}
		return flag;
	}
	
	public void setCurrentMemoryPosition(){
		playItem.position = String.valueOf(position);	
	}
	
	/**
	 * For online video the position is always copied into the item, but it is only written to the
	 * database once both position and duration are positive.
	 */
	public void writeInVideoDataBase(){
		switch (PlayerApplication.type) {
		case VIDEO_ONLINE:
			playItem.position = String.valueOf(position);
			if(position > 0 && duration > 0){
				SkyPlayer.getInstance().getVideoOnlineApi().writeInDataBase(playItem);
			}
			break;
		default:
			break;
		}
	}

	public void uploadPlayerInfo(LogConstants.VideoModuleAction action, int count){
		SkyPlayerCmdSendData.getInstance().uploadPlayerInfo(action, position, count, playItem);
	}

	@Override
	public void update(int page) {
		PlayerUIControl.getInstance().updatePlayList(page);
	}

	@Override
	public void enter(int index) {
		SkyPlayerCmdSetFunctionModule.setPlayerList(index);
	}

	@Override
	public void setToPosition(int pos) {
		SkyPlayerCmdControlModule.seek(pos);
	}

	@Override
	public void onSeekBarKeyDown(int keyCode) {
		PlayerApplication.getInstance().onKeyDown(keyCode);
	}
	
}
