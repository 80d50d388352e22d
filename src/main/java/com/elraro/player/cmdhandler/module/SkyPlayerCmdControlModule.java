/*
 * Handles the player's control commands. init registers one handler per SkyPlayerCmd.ControlEnum
 * name, and each handler's config gets the command's bytes and returns reply bytes or null.
 * Handlers and the static helpers act on the shared SkyPlayer common API, post message codes to
 * SkyPlayerUtil's UIHandler, broadcast the new state and upload the action through
 * PlayerApplication.director. They read and write global flags on PlayerApplication and
 * PlayerUIControl, such as the key-enable flags that keep previous/next from overlapping.
 */
package com.elraro.player.cmdhandler.module;

import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyData;
import com.obbetia.webSDK.log.LogConstants;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.define.SkyPlayerCmd;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerCmdModual;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.player.upload.third.TVPlayerEvent;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.player.utils.SkyStopData;

/**
 * Singleton command module whose handlers become available only after init has registered them.
 */
public class SkyPlayerCmdControlModule  extends SkyPlayerCmdModual {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SkyPlayerCmdControlModule instance;
	/**
	 * Holds the time a toggle pause happened, or null when no pause is pending. On resume it
	 * briefly holds the elapsed milliseconds before being added to PlayerApplication.timesC.
	 */
	private static Long times=null;
	
	public static SkyPlayerCmdControlModule getInstance(){
		if(instance == null){
			instance = new SkyPlayerCmdControlModule();
		}
		return instance;
	}

	@Override
	public void init() {
		// Direct pause: it is not gated by the flags that switchStartPause checks, and it posts
		// code 0 before pausing the player.
		regFunction(SkyPlayerCmd.ControlEnum.pause.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] skyData) {
				PlayerUIControl.getInstance().showPlayStatus();
				Message message = new Message();
				message.what=0;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
				SkyPlayer.getInstance().getCommonApi().pause();
				SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PAUSED);
				PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Pause, 0);
				return null;
			}
		});
		regFunction(SkyPlayerCmd.ControlEnum.play_last.toString(), new SkyPlayerCmdFunction(){
			@Override
			public byte[] config(byte[] array) {				
				playLast();
				return null;
			}
		});
		regFunction(SkyPlayerCmd.ControlEnum.play_next.toString(), new SkyPlayerCmdFunction(){
			@Override
			public byte[] config(byte[] array) {
				playNext();
				return null;
			}
		});
		// The only handler that returns a reply: a SkyData whose "value" key holds the result of
		// release(false), serialized with toBytes.
		regFunction(SkyPlayerCmd.ControlEnum.release.toString(), new SkyPlayerCmdFunction(){
			@Override
			public byte[] config(byte[] array) {
				SkyData data = new SkyData();
				data.add("value", SkyPlayer.getInstance().getCommonApi().release(false));
				PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Stop, 0);
				return data.toBytes();
			}
		});
		regFunction(SkyPlayerCmd.ControlEnum.seek.toString(), new SkyPlayerCmdFunction(){
			@Override
			public byte[] config(byte[] array) {
				// The payload is a SkyData whose int "value" is the target position. seek compares
				// it with SkyPlayerDirector.position and divides the gap by 1000 and by 60 to get
				// minutes, so it is in milliseconds.
				SkyData data=new SkyData(array);
				seek(data.getInt("value"));
				return null;
			}
		});
		regFunction(SkyPlayerCmd.ControlEnum.start.toString(), new SkyPlayerCmdFunction(){
			@Override
			public byte[] config(byte[] array) {
				Message message = new Message();
				message.what=1;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
				
				PlayerUIControl.getInstance().hidePlayStatus();
				SkyPlayer.getInstance().getCommonApi().start();
				SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
				PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Resume, 0);
				return null;
			}
		});
		
		regFunction(SkyPlayerCmd.ControlEnum.switch_start_pause.toString(), new SkyPlayerCmdFunction(){
			@Override
			public byte[] config(byte[] array) {				
				switchStartPause();
				return null;
			}
		});
		regFunction(SkyPlayerCmd.ControlEnum.stop.toString(), new SkyPlayerCmdFunction(){
			@Override
			public byte[] config(byte[] array) {
				// When stopping is not allowed, STOP_END becomes true and the wait loop below is
				// skipped. Otherwise STOP_END is cleared, and the loop blocks this handler's
				// thread, polling every 300 ms until other code sets it back to true.
				PlayerApplication.STOP_END=!PlayerUIControl.IS_CAN_STOP;
				stop();
				// wait until the player reports that stopping has finished
				while(!PlayerApplication.STOP_END){
					SkyLogger.d("ZC", ">ZC< this is online player stopping start");
					try {
						Thread.sleep(300);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				SkyLogger.d("ZC", ">ZC< this is online player stopping end");
				return null;
			}
		});
	}
	/**
	 * Toggles only for non-live items outside LIVE mode, with pausing allowed and the UI enabled.
	 * If the director reports that playback can restart, it seeks to 0 and clears fiveStartPlay
	 * instead of toggling.
	 */
	public static void switchStartPause(){
		if((!PlayerApplication.director.playItem.live)&&(PlayerApplication.type!=SkyPlayerUtils.SkyPlayerType.LIVE)&&(PlayerUIControl.IS_CAN_PAUSE)&&(PlayerApplication.ENABLE_SHOW_UI)){
			if(!PlayerApplication.director.canRestartPlay()){
				if(SkyPlayer.getInstance().getCommonApi().isPlaying()){
					// Pausing online video mid-buffer clears CAN_BUFFER and hides the loading
					// view. The resume branch reverses this by showing the buffering view and
					// setting CAN_BUFFER.
					if((PlayerApplication.type==SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE)&&(PlayerApplication.IS_BUFFERING)){
						PlayerApplication.CAN_BUFFER=false;
						PlayerUIControl.getInstance().hideLoadingView();
					}
					// The play-status overlay is shown on pause only when seeking is allowed.
					if(PlayerUIControl.IS_CAN_SEEK){
					PlayerUIControl.getInstance().showPlayStatus();}
				Message message = new Message();
				message.what=0;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
				SkyPlayer.getInstance().getCommonApi().pause();
				SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PAUSED);
				PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Pause, 0);
				TVPlayerEvent.getInstance().pause();	
	            // Records the pause moment so the resume branch can measure how long playback was
	            // paused.
	            times = System.currentTimeMillis();
			}else{
				if((PlayerApplication.type==SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE)&&(PlayerApplication.IS_BUFFERING)){
					PlayerUIControl.getInstance().showBufferingView("","BUFFERING");
					PlayerApplication.CAN_BUFFER=true;
				}
				Message message = new Message();
				message.what=1;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
				PlayerUIControl.getInstance().hidePlayStatus();
				SkyPlayer.getInstance().getCommonApi().start();
				SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
				PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Resume, 0);
				TVPlayerEvent.getInstance().resume();
				// Adds the paused time to PlayerApplication.timesC, then resets it. Example: pause
				// at 10000 and resume at 13500 adds 3500. A resume with no recorded pause adds
				// nothing.
				if(times!=null){
					times = System.currentTimeMillis()-times;
					PlayerApplication.timesC+=times;
					times = null;
				}
				}
			}else{
			SkyPlayer.getInstance().getCommonApi().seek(0);
			PlayerApplication.director.fiveStartPlay=false;
		}
		}
	
	}
	
	public static void seek(int seek){
		// The call does nothing while the duration is 0 or negative.
		if(SkyPlayerDirector.duration>0){				
		// A paused player is restarted before seeking, and the playing state is broadcast.
		if(!SkyPlayer.getInstance().getCommonApi().isPlaying()){//恢复播放状态
			Message message = new Message();
			message.what=1;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
			SkyPlayer.getInstance().getCommonApi().start();
			SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
		}
		SkyLogger.d("ZC", ">ZC<  SkyPlayerCmdControlModule  seek ="+seek);
		SkyPlayer.getInstance().getCommonApi().seek(seek);
		PlayerUIControl.getInstance().showPlayStatus();
		PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Seek, seek);		
		// The reported direction and size are computed against SkyPlayerDirector.position.
		// Example: position 60000 and seek 240000 report "forward" with 180000/1000/60 = 3
		// minutes.
		if(seek>SkyPlayerDirector.position){
			TVPlayerEvent.getInstance().seek("forward", (seek-SkyPlayerDirector.position)/1000/60);
		}else{
			TVPlayerEvent.getInstance().seek("backward", (SkyPlayerDirector.position-seek)/1000/60);	
		}
		}
	}
	/**
	 * Does not stop the player directly. It marks IS_STOP_API and posts code 15 with
	 * SkyStopData(true,false,false) to the UI handler. Nothing happens when IS_CAN_STOP is false.
	 */
	public static void stop(){
		if(PlayerUIControl.IS_CAN_STOP){			
			PlayerApplication.IS_STOP_API=true;	
			Message msg=new Message();
			msg.what=15;
			msg.obj=new SkyStopData(true,false,false);
	        SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}
	}
	/**
	 * Runs only while the left key is enabled, and disables the right key for the duration. At
	 * index 0 in sequence mode it shows the MOVIE_START toast and re-enables the right key. On the
	 * switching path the right key is not re-enabled by this method.
	 */
	public static void playLast(){
		if(PlayerApplication.ENABLE_LEFT_KEY_DOWN){
			PlayerApplication.ENABLE_RIGHT_KEY_DOWN=false;	
		if((PlayerApplication.director.playItem.index==0)&&(SkyPlayer.getInstance().getCommonApi().getPlayMode()== SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE)){
			PlayerUIControl.getInstance().showMiniToast("MOVIE_START");	
			PlayerApplication.ENABLE_RIGHT_KEY_DOWN=true;
		}else{
		if(!SkyPlayer.getInstance().getCommonApi().isPlaying()){//恢复播放状态
			Message message = new Message();
			message.what=1;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
			SkyPlayer.getInstance().getCommonApi().start();
		}
		// The previous item is fetched before progress is saved, the timer stopped and the player
		// released. Playback then restarts at that item's index, and a Stop is uploaded for the
		// item being left.
		SkyPlayerItem item = SkyPlayer.getInstance().getCommonApi().getLastPlayerItem();
        PlayerApplication.director.writeInVideoDataBase();
        PlayerApplication.director.stopTimeTask();
        SkyPlayer.getInstance().getCommonApi().release(false);
		SkyPlayer.getInstance().getCommonApi().playIndexPlayerItem(item.index);	
		PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Stop, 0);		
	}
			
		}				
	}
	/**
	 * Mirror of playLast: gated by the right key, and it disables the left key during the switch.
	 */
	public static void playNext(){
		if(PlayerApplication.ENABLE_RIGHT_KEY_DOWN){
			PlayerApplication.ENABLE_LEFT_KEY_DOWN=false;
		// The last entry is reached when index+1 equals the playlist size, e.g. index 4 in a list
		// of 5. In sequence mode this shows MOVIE_END and re-enables the left key instead of
		// advancing.
		if(((PlayerApplication.director.playItem.index+1)==SkyPlayer.getInstance().getCommonApi().getPlayList().size())&&(SkyPlayer.getInstance().getCommonApi().getPlayMode() == SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE)){
			PlayerUIControl.getInstance().showMiniToast("MOVIE_END");
			PlayerApplication.ENABLE_LEFT_KEY_DOWN=true;
		}else{
			if(!SkyPlayer.getInstance().getCommonApi().isPlaying()){//恢复播放状态
				Message message = new Message();
				message.what=1;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
				SkyPlayer.getInstance().getCommonApi().start();
			}
			// The next item is resolved before release(false), then played by index after progress
			// is written and the timer stopped.
			SkyPlayerItem item = SkyPlayer.getInstance().getCommonApi().getNextPlayerItem();
			PlayerApplication.director.writeInVideoDataBase();
			PlayerApplication.director.stopTimeTask();
			SkyPlayer.getInstance().getCommonApi().release(false);
			SkyPlayer.getInstance().getCommonApi().playIndexPlayerItem(item.index);
			PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Stop, 0);
		}
			
		}				
	}
}
