/*
 * Runs live online playback: init stops or releases the previous player and asks the live API to
 * explain the start item, and the live API reports back through onExplainPlayerItemDone and, when
 * a run was needed, onRunDone. The item is loaded on one of two paths: directly in
 * onExplainPlayerItemDone when NEED_RUN is false, or on a background thread from onRunDone that
 * polls until explaining finishes or fails. Mirono items get their playUrl replaced by a fetched
 * live URL before loading, onPrepared starts playback, and onError retries with the next source by
 * explaining again. Failures post message 15 with a SkyStopData to the UI handler, and the two
 * callBack methods fill and apply the settings menu.
 */
package com.elraro.player.director.module.live;

import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.webSDK.log.LogConstants;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.listener.SkyPlayerMenuListener;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.media.api.ContentUrl;
import com.elraro.media.api.MironoApi;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdGetFunctionModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.player.ui.view.SkyMenuView;
import com.elraro.player.utils.SkyPlayerUIText;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.player.utils.SkyStopData;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCSetData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SkyLiveOnlineDirector extends SkyPlayerDirector implements SkyCommonListener, SkyPlayerMenuListener {

	/**
	 * Created on the first getInstance call and returned unchanged after that.
	 */
	private static SkyLiveOnlineDirector instance;
	/**
	 * Written when explaining returns a null item and read by the load thread while it polls, so
	 * it is volatile to make the write visible to that thread.
	 */
	private volatile boolean explainFailed;
	public static SkyLiveOnlineDirector getInstance(){
		if (instance == null) {
			instance = new SkyLiveOnlineDirector();
		}
		return instance;
	}
	
	@Override
	public void init(List<SkyPlayerItem> listPlayItem) {
		// Both flags are reset so that a new load thread waits for this item's explanation instead
		// of seeing a result left from an earlier start.
		explainDone = false;
		explainFailed = false;
		playItem = listPlayItem.get(PlayerApplication.START_INDEX);
		
		// NEED_RUN is true only when the previous player type was not LIVE. In that case the
		// player is stopped and later run; when it was already LIVE, the player is released and
		// run is skipped.
		PlayerApplication.NEED_RUN = (PlayerApplication.type != SkyPlayerUtils.SkyPlayerType.LIVE);
		SkyLogger.d( "ZC",">ZC<  NEED_RUN ="+PlayerApplication.NEED_RUN);
		if (PlayerApplication.NEED_RUN) {
			SkyPlayer.getInstance().getCommonApi().stop(false);
		}else {
			SkyPlayer.getInstance().getCommonApi().release(false);
		}
		// This assignment must come after NEED_RUN is computed, because that check compares
		// against the previous type.
		PlayerApplication.type = SkyPlayerUtils.SkyPlayerType.LIVE;

		//先初始化接下来要启播的直播模块，
		SkyPlayer.getInstance().getLiveApi().init(this);
		// The explained item arrives later in onExplainPlayerItemDone; on the run path,
		// onRunDone's thread waits for it.
		SkyPlayer.getInstance().getLiveApi().ExplainPlayerItem(listPlayItem, PlayerApplication.START_INDEX);
		if (PlayerApplication.NEED_RUN) {
			SkyPlayer.getInstance().getLiveApi().run();
			Message msg = new Message();
			msg.what = 5;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}
		// Registers for settings-menu callbacks, which are handled by the two callBack methods.
		SkyMenuView.getInstance().setListener(this);
	}

	@Override
	public void onExplainPlayerItemDone(SkyPlayerItem item) {
		// A null item means explaining failed: setting explainFailed lets a polling load thread
		// stop waiting, and a stop message is posted instead of loading.
		if (item == null) {
			explainFailed = true;
			Message msg = new Message();
			msg.what = 15;
			msg.obj = new SkyStopData(true, true, false);
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
			return;
		}
		playItem = item;
		explainDone = true;
		SkyLogger.d( "ZC",">ZC<   LiveOnline onExplainPlayerItemDone name = "+item.name);
		SkyLogger.d( "ZC",">ZC<   LiveOnline onExplainPlayerItemDone playUrl = "+item.playUrl);
		SkyLogger.d( "ZC",">ZC<   LiveOnline onExplainPlayerItemDone id = "+item.id);
		
		//这里不需要调用onRunDone 直接解析playItem内的数据
		if (PlayerApplication.NEED_RUN == false) {
			// For mirono items, playUrl is replaced by a live URL fetched by id. If no URL comes
			// back, the stop message is sent and nothing is loaded.
			if (playItem.provider.equals("mirono")) {
				ContentUrl conUrl = MironoApi.getInstance(PlayerApplication.listener).getLivePlayUrl(playItem.id);
				if (conUrl == null) {
					SkyLogger.d( "ZC",">ZC<  MironoApi ContentUrl = null");
					PlayerUIControl.getInstance().showMiniToast("ERROR_CANNOT_CONNECT");
					Message msg = new Message();
					msg.what = 15;
					msg.obj = new SkyStopData(true, false,true);
					SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
					return;
				}
				playItem.playUrl = conUrl.url;
			}
			// Only the no-run path loads here; on the run path the thread started by onRunDone
			// does the loading.
			SkyLogger.d( "ZC",">ZC<  this is mirono playUrl = "+playItem.playUrl);
			SkyPlayer.getInstance().getCommonApi().load(playItem);
		}
		// Clearing NEED_RUN makes later explanations, such as the source switch in onError, load
		// straight from this callback.
		PlayerApplication.NEED_RUN = false;
		PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Start, 0);
	}

	@Override
	public synchronized void onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState state) {
		// The state is broadcast even during a restart, because the restart check comes after it.
		SkyPlayerCmdSendData.broadcastState(state);
		//如果在onRestart中，就不处理onPlayerStateChangeDone 回调
		if (PlayerApplication.ON_RESTART == true) {
			return;
		}
		// Only the URL-parsing and preparing states show a loading view with the item name; every
		// other state leaves the UI as it is.
		switch (state) {
			case STATE_PARSING_URL:
				PlayerUIControl.getInstance().showLoadingView("GETTING_RESOURCE", playItem.name);
				break;
			case STATE_PREPARING:
				PlayerUIControl.getInstance().showLoadingView("LOADING_RESOURCE", playItem.name);
				break;
			default:
				break;
		}
	}
	@Override
	public void onRunDone(boolean isSucc) {
		// Run results are ignored during a restart, just as state changes are.
		if (PlayerApplication.ON_RESTART == true) {
			return;
		}
		SkyLogger.d( "ZC",">ZC<  LiveOnline  onRunDone = "+isSucc);
		// A failed run posts a stop message and starts no load thread.
		if (!isSucc) {
			Message msg = new Message();
			msg.what = 15;
			msg.obj = new SkyStopData(true, false, false);
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
			return;
		}
		// Loading runs off the callback thread because the mirono URL fetch and the wait for
		// explaining can block.
		loadThread = new Thread(" LiveOnline  loadThread "){
			@Override
			public void run() {
				try {
					// wait until the play item has been explained
					while (!explainDone && !explainFailed && !PlayerApplication.IS_EXIT_PLAYER) {
						try {
							// Polls every 50 ms. For example, if explaining takes 200 ms, the loop
							// sleeps about four times before loading.
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Reached without explainDone when explaining failed or the player is exiting;
					// in both cases nothing is loaded.
					if (!explainDone) {
						loadThread = null;
						return;
					}

					if (playItem.provider.equals("mirono")) {
						ContentUrl conUrl = MironoApi.getInstance(PlayerApplication.listener).getLivePlayUrl(playItem.id);
						if (conUrl == null) {
							SkyLogger.d( "ZC",">ZC<  MironoApi ContentUrl = null");
							PlayerUIControl.getInstance().showMiniToast("ERROR_CANNOT_CONNECT");
							Message msg = new Message();
							msg.what = 15;
							msg.obj = new SkyStopData(true, false, true);
							SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
							return;
						}
						playItem.playUrl = conUrl.url;
					}
					SkyLogger.d( "ZC",">ZC<  this is mirono playUrl = "+playItem.playUrl);
					// Exit is checked again because the URL fetch above can take long enough for
					// the user to leave the player.
					if (PlayerApplication.IS_EXIT_PLAYER) {
						loadThread = null;
					}else {
						SkyPlayer.getInstance().getCommonApi().load(playItem);
						loadThread = null;
					}
				} catch (Exception e) {
					// Any exception during waiting, fetching or loading clears loadThread.
					e.printStackTrace();
					loadThread = null;
				}
			}
		};
		loadThread.start();
	}

	@Override
	public void onPrepared() {
		// The first prepared item of a startup records timesB and uploads the start-time log once,
		// then clears the flag.
		if (PlayerApplication.FIRST_STARTUP == true) {
			PlayerApplication.FIRST_STARTUP = false;
			PlayerApplication.timesB = System.currentTimeMillis();
			SkyPlayerCmdSendData.getInstance().uploadStartTimeLog(playItem);
		}
		SkyPlayerCmdSetFunctionModule.enableListKey = true;
		// Clearing ON_RESTART here lets state and run callbacks be handled again once playback is
		// ready.
		PlayerApplication.ON_RESTART = false;
		PlayerUIControl.getInstance().hideLoadingView();
		SkyPlayer.getInstance().getCommonApi().start();
	}
	
	@Override
	public void onError(SkyPlayerParameter.SkyPlayerError error) {
		// The stop and error logs are uploaded before deciding whether to retry or stop.
		PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Stop, 0);
		SkyPlayerCmdSendData.getInstance().uploadErrorVideo(playItem,error);
		int sourceIndex = SkyPlayer.getInstance().getLiveApi().getCurrentSourceIndex();
		// Retries only when the item has a non-empty id and a next source exists. For example, at
		// sourceIndex 0 with two sources, 2 > 1, so source 1 is tried; at index 1 the test fails
		// and a stop message is sent.
		if (!playItem.id.equals("") && SkyPlayer.getInstance().getLiveApi().getPlayerSourceList() != null
				&& SkyPlayer.getInstance().getLiveApi().getPlayerSourceList().size() > sourceIndex+1) {
			PlayerUIControl.getInstance().showMiniToast("AUTO_SWITCH_SOURCE");
			stopTimeTask();
			// The timer task is stopped and the player released before the item is explained again
			// with the new url and source.
			SkyPlayer.getInstance().getCommonApi().release(true);
			// retry with the next source of this live item
			playItem.url = SkyPlayer.getInstance().getLiveApi().getPlayerSource(sourceIndex+1).url;
			playItem.source = SkyPlayer.getInstance().getLiveApi().getPlayerSource(sourceIndex+1).source;
			playItem.collect = true;

			List<SkyPlayerItem> listPlayItem = new LinkedList<SkyPlayerItem>();
			listPlayItem.add(playItem);
			// Because NEED_RUN is already false by now, onExplainPlayerItemDone loads this
			// re-explained item directly.
			SkyPlayer.getInstance().getLiveApi().ExplainPlayerItem(listPlayItem, 0);
		}else {
			PlayerUIControl.getInstance().showMiniToast(error.toString());
			Message msg = new Message();
			msg.what = 15;
			msg.obj = new SkyStopData(true,false,true);
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCompletion() {
	}
	@Override
	public boolean onKeyDown(int keyCode) {
		return false;
	}
	
	@Override
	public void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String desc) {

	}

	@Override
	public void onSeekComplete() {
	}
	
	@Override
	public void onBufferingUpdate(int percent) {
	}

	@Override
	public void onCurrentPlayItemIndex(int index) {
		// Updates only the index of the current item; onCurrentPlayItem replaces the whole item.
		playItem.index = index;
	}
	
	@Override
	public void onCurrentPlayItem(SkyPlayerItem playItem , boolean neeedUpdateUi) {
		this.playItem = playItem;
	}

	
	@Override
	public void breakpointPlay() {
		SkyLogger.d( "ZC",">ZC<  LiveOnline  breakpointPlay");
	}
	
	@Override
	public void onAdLog(String adType, int adPos, int adDuration) {
	}

	
	@Override
	public void onPlay() {
	}

	@Override
	public void onSeek(int sec) {
	}

	@Override
	public void setIsPause(boolean isPause) {
	}

	@Override
	public void setIsSeek(boolean isSeek) {
	}

	@Override
	public void setIsStop(boolean isStop) {
	}
	
	@Override
	public void callBack(String id) {
		// The picture and sound branches store the set data in enumSetData, which callBack(id,
		// index) later changes and writes back. Titles come from text keys and the current index
		// is highlighted; when the set data is null, the menu is not updated.
		if (id.equals("SKY_CFG_TV_PICTURE_MODE")) {
			TCSetData setData = PlayerUIControl.systemApi.getSetData(id);
			if (setData != null) {
				List<SkyPlayerMenuData> dataList = new ArrayList<SkyPlayerMenuData>();
				enumSetData = (TCEnumSetData) setData;
				for (int i = 0; i < enumSetData.getEnumList().size(); i++) {
					SkyPlayerMenuData data = new SkyPlayerMenuData();
					data.title = SkyPlayerUIText.getTextByKey((String) enumSetData.getEnumList().get(i));
					data.id = (String) enumSetData.getEnumList().get(i);
					dataList.add(data);
				}
				SkyMenuView.getInstance().updateSecondMenuData(dataList, enumSetData.getCurrentIndex());
			}
		}else if (id.equals("SKY_CFG_TV_SOUND_MODE")) {
			TCSetData setData = PlayerUIControl.systemApi.getSetData(id);
			if (setData != null) {
				List<SkyPlayerMenuData> dataList = new ArrayList<SkyPlayerMenuData>();
				enumSetData = (TCEnumSetData) setData;
				for (int i = 0; i < enumSetData.getEnumList().size(); i++) {
					SkyPlayerMenuData data = new SkyPlayerMenuData();
					data.title = SkyPlayerUIText.getTextByKey((String) enumSetData.getEnumList().get(i));
					data.id = (String) enumSetData.getEnumList().get(i);
					dataList.add(data);
				}
				SkyMenuView.getInstance().updateSecondMenuData(dataList, enumSetData.getCurrentIndex());
			}
		}else if (id.equals("SKY_VIDEO_DISPLAY_MODE")) {
			// The current display mode name is looked up in childHM, and that entry's position in
			// childData is selected. indexOf gives -1 when the mode has no entry.
			String currentModeName = SkyPlayer.getInstance().getLiveApi().getDisplayMode().toString();
			List<SkyPlayerMenuData> dataList = PlayerApplication.MENU_LIST.get(id).childData;
			HashMap<String, SkyPlayerMenuData> hashMap = PlayerApplication.MENU_LIST.get(id).childHM;
			SkyMenuView.getInstance().updateSecondMenuData(dataList, dataList.indexOf(hashMap.get(currentModeName)));
		}else if (id.equals("SKY_VIDEO_SWITCH_SOURCE")) {
			// Source titles are the source names, while resolution titles come from text keys for
			// each resolution; both lists mark the current entry.
			SkyPlayerListData list =  SkyPlayerCmdGetFunctionModule.getSourceList();
			List<SkyPlayerMenuData> data = new ArrayList<SkyPlayerMenuData>();
			for (int i = 0; i < list.listSource.size(); i++) {
				SkyPlayerMenuData temp = new SkyPlayerMenuData();
				temp.title = list.listSource.get(i).name;
				data.add(temp);
			}
			SkyMenuView.getInstance().updateSecondMenuData(data,list.currentSource);
		}else if (id.equals("SKY_VIDEO_SWITCH_SOURCE_RESOLUTION")) {
			SkyPlayerListData list =  SkyPlayerCmdGetFunctionModule.getResolutionList();
			List<SkyPlayerMenuData> data = new ArrayList<SkyPlayerMenuData>();
			for (int i = 0; i < list.listResolution.size(); i++) {
				SkyPlayerMenuData temp = new SkyPlayerMenuData();
				temp.title = SkyPlayerUIText.getTextByKey(list.listResolution.get(i).resolution.toString());
				data.add(temp);
			}
			SkyMenuView.getInstance().updateSecondMenuData(data, list.currentResolution);
		}
	}
	@Override
	public void callBack(String id, int index) {
		
		// Picture and sound options change the enumSetData stored by callBack(id) when that menu
		// was filled, so that menu must have been opened first.
		if (id.equals("SKY_CFG_TV_PICTURE_MODE_4K_CINEMA")
			|| id.equals("SKY_CFG_TV_PICTURE_MODE_GENTLE")
			|| id.equals("SKY_CFG_TV_PICTURE_MODE_STANDARD")
			|| id.equals("SKY_CFG_TV_PICTURE_MODE_USER")
			|| id.equals("SKY_CFG_TV_PICTURE_MODE_VIVID")
			|| id.equals("SKY_CFG_TV_SOUND_MODE_STANDARD")
			|| id.equals("SKY_CFG_TV_SOUND_MODE_NEWS")
			|| id.equals("SKY_CFG_TV_SOUND_MODE_MUSIC")
			|| id.equals("SKY_CFG_TV_SOUND_MODE_MOVIE")
			|| id.equals("SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT")
			|| id.equals("SKY_CFG_TV_SOUND_MODE_USER")) {
			enumSetData.setCurrent(id);
			PlayerUIControl.systemApi.setData(enumSetData);
		}else if (id.equals("SKY_CFG_TV_DISPLAY_MODE_AUTO")
				|| id.equals("SKY_CFG_TV_DISPLAY_MODE_16_9")
				|| id.equals("SKY_CFG_TV_DISPLAY_MODE_4_3")) {
			// The option id is turned into an enum constant with valueOf, so each listed id must
			// match a constant name.
			SkyPlayerCmdSetFunctionModule.setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.valueOf(id));
		}else if (id.equals("SKY_VIDEO_SWITCH_SOURCE")) {
			// For source and resolution, the menu index selects the entry in the same order the
			// list was built in callBack(id).
			SkyPlayerCmdSetFunctionModule.setPlayerSource(index);
		}else if (id.equals("SKY_VIDEO_SWITCH_SOURCE_RESOLUTION")) {
			SkyPlayerCmdSetFunctionModule.setPlayerResolution(index);
		}
	}

	@Override
	public void onBackObject(String id, Object object) {
		
	}
}
