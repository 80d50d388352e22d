/*
 * Drives online video playback: init takes a pushed item list, decides whether the player kernel
 * must be re-run, and asks the online API to explain the start item. Loading waits for both
 * halves: onRunDone starts a thread that polls explainDone, while onExplainPlayerItemDone sets it
 * and loads directly when LOAD_FLAG says no run is pending. For two url types, a background thread
 * first fills SkyPlayer's static user fields and then posts to a main-looper handler that performs
 * the deferred run. After onPrepared, breakpointPlay starts or resumes playback; onError switches
 * to the next source or stops, onCompletion plays the next item, and a timer polls live status for
 * one url type. State is shared through PlayerApplication's static flags and inherited fields such
 * as playItem and loadThread, and the menu callbacks map menu ids onto system settings or player
 * commands.
 */
package com.elraro.player.director.module.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.framework.skysdk.android.SelsarixOSTypeChecker;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.webSDK.log.LogConstants;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.listener.SkyPlayerMenuListener;
import com.elraro.framework.player.qq.SkyQQLiveItem;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.framework.player.mirono.SkyMironoPlayer;
import com.elraro.media.api.ContentUrl;
import com.elraro.media.api.MironoApi;
import com.elraro.movieplatform.history.HCOnlineProcess;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdGetFunctionModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.download.DownloadListener;
import com.elraro.player.download.DownloadPlayerPlugin;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.player.ui.view.SkyMenuView;
import com.elraro.player.ui.view.SkyPlayerEpisodesView;
import com.elraro.player.upload.third.TVPlayerEvent;
import com.elraro.player.utils.HttpUtilSimple;
import com.elraro.player.utils.SkyPlayerUIText;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.player.utils.SkyStopData;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCSetData;
import com.elraro.user.account.HttpResult;
import com.elraro.user.api.SkyUserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Receives kernel callbacks (SkyCommonListener), plugin download results (DownloadListener) and
 * menu selections (SkyPlayerMenuListener), and registers itself for each of them.
 */
public class SkyVideoOnlineDirector extends SkyPlayerDirector implements  SkyCommonListener,DownloadListener,SkyPlayerMenuListener{
	/**
	 * Created lazily by getInstance on first use and then reused.
	 */
	private static SkyVideoOnlineDirector instance;
	/**
	 * needMediaPlayer and urlType keep the previous item's values, so the next init can detect a
	 * decoder or url-type change that needs a new run.
	 */
	private boolean needMediaPlayer = false;//是否需要用硬解播放
	private String urlType = "";   //视频Url的解析类型
	private Thread userThread;
	/**
	 * Set in onError just before a plugin download starts, and read by onDownloadBack for its
	 * failure toast; it stays empty until an error happens.
	 */
	private String errorStr = "";  //出错时的错误信息，插件下载失败后提示
	/**
	 * Reset to true in init and onPrepared and cleared by the first "vip_Preview" command, so
	 * later preview commands are ignored until the next reset.
	 */
	private boolean vipFlag = true;//只会进入一次收费判断,否则会有多次的播放预览逻辑
	/**
	 * Holds only the live-status poll; stopTimer cancels it and sets it to null.
	 */
	private Timer timer = null;
	
	/**
	 * Registering here lets onDownloadBack receive the result of the plugin download that onError
	 * may start.
	 */
	public SkyVideoOnlineDirector(){
		DownloadPlayerPlugin.getInstance().setListener(this);
	}
	
	public static SkyVideoOnlineDirector getInstance(){
		if(instance == null){
			instance = new SkyVideoOnlineDirector();
		}
		return  instance;
	}

	/**
	 * @note 收到推送消息后，执行到这个地方
	 * @param list 收到的推送消息
	 */
	@Override
	public void init(List<SkyPlayerItem> list) {
		// Cleared so that a load thread started by onRunDone waits for this init's explain result,
		// not a value left over from the previous item.
		explainDone=false;
		vipFlag = true;//每次都需要进入到收费判断！
		// START_INDEX must be a valid index into list; an empty list throws here before any state
		// changes.
		playItem =list.get(PlayerApplication.START_INDEX);
		/**
		 * 播放类型、解码方式或解析类型发生变化时需要重新run
		 */
		PlayerApplication.NEED_RUN = PlayerApplication.type!=SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE||needMediaPlayer!=playItem.needMediaPlayer||!urlType.equals(playItem.urlType);
		SkyLogger.d("ZC", ">ZC< "+" NEED_RUN ="+PlayerApplication.NEED_RUN);
		// These fields are updated only after the comparison above, which must still see the
		// previous item's values.
		needMediaPlayer=playItem.needMediaPlayer;
		urlType=playItem.urlType;
		
		// LOAD_FLAG false leaves loading to onRunDone's thread; true makes onExplainPlayerItemDone
		// load by itself, because no new run is requested and only the explain thread and current
		// playback are released.
		if(PlayerApplication.NEED_RUN){
			PlayerApplication.LOAD_FLAG=false;
			SkyPlayer.getInstance().getCommonApi().stop(false);
		}else{
			PlayerApplication.LOAD_FLAG=true;
			SkyPlayer.getInstance().getCommonApi().stopExplainThread();
			SkyPlayer.getInstance().getCommonApi().release(false);
		}
		
		// The type is set only after the NEED_RUN comparison, which reads the previous type.
		PlayerApplication.type=SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE;
		SkyPlayer.getInstance().getVideoOnlineApi().init(this);
		// Explaining starts before any run, and its result comes back through
		// onExplainPlayerItemDone; onError calls the same method with true as the last argument
		// when it switches source.
		SkyPlayer.getInstance().getVideoOnlineApi().ExplainPlayerItem(list, PlayerApplication.START_INDEX,false);
		// The first check reads the field and the second reads playItem; both hold the same value
		// after the assignment above. For these types, run is deferred until getUserID posts to
		// the handler.
		if(urlType.equals("iqiyi")||playItem.urlType.equals("qq")){//qq和iqiyi需要先获取用户信息
			getUserID();
		}else{
			// When no run is needed, nothing else happens here and onExplainPlayerItemDone
			// performs the load.
			if(PlayerApplication.NEED_RUN){
				if(!playItem.needMediaPlayer){
					// Software decoding passes the url type and main layout to run; hardware
					// decoding runs with the HARDMPEG decoder instead, the same choice the handler
					// makes.
					SkyPlayer.getInstance().getVideoOnlineApi().run(playItem.urlType,PlayerApplication.mainLayout);
				}else{
					SkyPlayer.getInstance().getVideoOnlineApi().run(SkyPlayerParameter.SkyPlayerDecoder.HARDMPEG);
				}
				// Cleared once run has been issued, so the handler's NEED_RUN check cannot issue a
				// second run.
				PlayerApplication.NEED_RUN = false;
				Message message = new Message();
				message.what=4;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
			}
		}
		
		// Set on every init so menu and episode selections reach the callBack methods.
		SkyMenuView.getInstance().setListener(this);
		SkyPlayerEpisodesView.getInstance().setListener(this);
	}

	@Override
	public void onExplainPlayerItemDone(SkyPlayerItem item) {
		//解析结果可能为空，为空时结束播放
		if(item!=null){
			playItem = item;
			// Setting explainDone ends the waiting loop in onRunDone's load thread.
			explainDone=true;
			PlayerApplication.ENABLE_RIGHT_KEY_DOWN = true;
			PlayerApplication.ENABLE_LEFT_KEY_DOWN = true;
			PlayerUIControl.getInstance().showLoadingView("DOWNLOADING",playItem.name);
			SkyLogger.d("ZC", ">ZC< "+"  VideoOnline onExplainPlayerItemDone name = "+ playItem.name);
			SkyLogger.d("ZC", ">ZC< "+"  VideoOnline onExplainPlayerItemDone playUrl = "+ playItem.playUrl);
			SkyLogger.d("ZC", ">ZC< "+"  VideoOnline onExplainPlayerItemDone id = "+ playItem.id);
			
			// onRunDone acts only while LOAD_FLAG is false, so this branch is the load path when
			// init reused the kernel or onPrepared has already set the flag.
			if(PlayerApplication.LOAD_FLAG){
				// These mirono and v_sohu steps repeat the ones in onRunDone's load thread, and the
				// two paths must stay in step.
				if(item.source.equals("mirono")&&item.needParse){//voole的id需要通过VooleApi获取播放地址
					ContentUrl contentUrl = MironoApi.getInstance(PlayerApplication.listener).getOnlinePlayUrl(playItem.url, playItem.id,playItem.urlType);
					// A null ContentUrl means no play address: a toast is shown, playback is
					// stopped, and the method returns before the load and before the Start upload.
					if(contentUrl==null){
						SkyLogger.d("ZC", ">ZC<  MironoApi ContentUrl = null");
						PlayerUIControl.getInstance().showMiniToast("ERROR_CANNOT_CONNECT");
						Message msg = new Message();
						msg.what=15;
						msg.obj=new SkyStopData(true, false, true);
						SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
						return;
					}
					playItem.playUrl = contentUrl.url;
					SkyLogger.d("ZC", ">ZC<  this is mirono playUrl = "+playItem.playUrl);
				}
				
				if(playItem.urlType.equals("v_sohu")){//搜狐的地址需要得到一个jump的真实地址
					// resolverUrl replaces playUrl with the resolved address that load will use.
					playItem.playUrl = SkyPlayer.getInstance().getVideoOnlineApi().resolverUrl(playItem.playUrl);
				}
				
				// Checked after the network lookups above, which may block, so a player that
				// exited meanwhile is not loaded.
				if(PlayerApplication.IS_EXIT_PLAYER){
					loadThread = null;
					return;
				}
				SkyPlayer.getInstance().getCommonApi().load(playItem);
			}
			// Uploaded even when LOAD_FLAG is false, where the load itself happens later in
			// onRunDone's thread.
			PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Start,0);
		}else{
			Message msg = new Message();
			msg.what=15;
			// Unlike the other stop paths in this director, this one passes true as the second
			// SkyStopData argument.
			msg.obj=new SkyStopData(true, true, false);
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}

	}
	
	/**
	 * Bound to the main looper, so run is called on the main thread although getUserID posts from
	 * a background thread. The message content is ignored, and NEED_RUN is rechecked because init
	 * may have found no run was needed.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			//获取用户信息后，需要时再执行run
			if (PlayerApplication.NEED_RUN) {
				if(playItem.needMediaPlayer){
					SkyPlayer.getInstance().getVideoOnlineApi().run(SkyPlayerParameter.SkyPlayerDecoder.HARDMPEG);
				}else{
					SkyPlayer.getInstance().getVideoOnlineApi().run(playItem.urlType,PlayerApplication.mainLayout);
				}
				PlayerApplication.NEED_RUN = false;
				Message message = new Message();
				message.what=4;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
			}
			super.handleMessage(msg);
		};
	};
	
	
	/**
	 * Clears USER_ID and PLATFORM first, so a failed or empty lookup leaves them empty instead of
	 * holding the previous item's values.
	 */
	private void getUserID(){
		userThread = new Thread("getUserIDThread"){
			public void run() {
				SkyPlayer.USER_ID = "";
				SkyPlayer.PLATFORM="";
				try {
					SkyLogger.d("ZC", ">ZC< "+" connect getUserID start"); 
					Map<String, Object>  userInfos = PlayerUIControl.userApi.getAccoutInfo();
					if(userInfos!=null){
						if(urlType.equals("iqiyi")){
							SkyPlayer.USER_ID=HCOnlineProcess.getInstance().getTpToken(PlayerUIControl.userApi.getToken("ACCESS"));
							// Joins three system properties with '#' after removing the colons
							// from the MAC, e.g. model "A", type "B", mac "00:11:22:33:44:55" →
							// "A#B#001122334455".
							SkyPlayer.PLATFORM=SkySystemProperties.getProperty("ro.build.skymodel")+"#"+SkySystemProperties.getProperty("ro.build.skytype")+"#"+SkySystemProperties.getProperty("third.get.mac").replace(":", "");
						}else{
							Object external_info = userInfos.get("external_info");
							if(external_info!=null){
								// external_info is JSON text for a list of maps; the TypeReference
								// keeps the generic type through parsing.
								List<Map<String, Object>> listInfo = SkyJSONUtil.getInstance().parseObject(String.valueOf(external_info),new TypeReference<List<Map<String, Object>>>() {});
								if(listInfo!=null&&listInfo.isEmpty()==false){
									for (Map<String, Object> submap : listInfo) {
										// Only entries whose external_flag equals the account type
										// name and whose login is true fill the fields; when
										// several match, the last one wins.
										if(submap!=null &&SkyUserApi.AccountType.qq.toString().equals(submap.get("external_flag"))){
											Object object =submap.get("login");
											// login is cast to Boolean, so a value of another type
											// throws ClassCastException, which the catch below
											// absorbs.
											if(object!=null&&(Boolean) object==true){
												SkyPlayer.USER_ID=(String) submap.get("openId");
												SkyPlayer.PLATFORM=(String) submap.get("accessToken");
												SkyPlayer.APP_ID=SkyUserApi.getAppId();
											}
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
						e.printStackTrace();
				}
				SkyLogger.d("ZC", ">ZC< "+" getUserID done"); 
				// Sent after the try/catch, so the deferred run goes ahead even when the lookup
				// threw.
				handler.sendEmptyMessage(0);
				userThread = null;
			};
		};
		userThread.start();
		
	}
	
	@Override
	public synchronized void onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState state) {
		SkyPlayerCmdSendData.broadcastState(state);
		
		if(!PlayerApplication.ON_RESTART){//非重新播放时才更新界面
			switch (state) {
			case STATE_PARSING_URL://正在解析地址
				PlayerUIControl.getInstance().showLoadingView("GETTING_RESOURCE",this.playItem.name);
				break;

			case STATE_PREPARING://正在进入加载状态
				// These two url types get no resume text here; onBackObject's "vip_Preview" branch
				// also calls showLoadingBreakText.
				if(!playItem.urlType.equals("iqiyi")&&!playItem.urlType.equals("qq")){
					showLoadingBreakText();
				}
				break;

			case STATE_COMPLETED://播放完成
			// Completion and stop fall through to the same UI messages and cleanup.
			case STATE_STOPED://播放停止;
				Message msg = new Message();
				msg.what=11;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
				Message stopmsg = new Message();
				stopmsg.what=14;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(stopmsg);
				/**
				 * 清除缓冲状态，屏蔽之后到达的缓冲消息
				 */
				PlayerApplication.IS_BUFFERING=false;
				PlayerApplication.CAN_BUFFER=false;
				// Ends the live-status poll, if any, so it cannot play the next item after the
				// stop.
				stopTimer();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * @note run完成后，等待解析结束再进行load
	 *
	 *@param done
	 */
	@Override
	public void onRunDone(boolean done) {
		// Acts only while a load is pending (LOAD_FLAG false), and during a restart only for
		// urlType "" or "web"; e.g. a restart with any other url type skips the load here.
		if(PlayerApplication.LOAD_FLAG==false&&(PlayerApplication.ON_RESTART==false||PlayerApplication.director.playItem.urlType.equals("")||PlayerApplication.director.playItem.urlType.equals("web"))){
			SkyLogger.d("ZC", ">ZC< "+" VideoOnline  onRunDone = "+done);
			if(done){//需要等待explainDone，否则解析结果还没到达就进行load
				// A separate thread is used because the wait below blocks until explainDone is
				// set.
				loadThread = new Thread(" VideoOnline  loadThread "){
					@Override
					public void run() {
						try {
							// Polls every 50 ms with no timeout, until onExplainPlayerItemDone
							// sets explainDone or the player is exited.
							while (explainDone==false&&!PlayerApplication.IS_EXIT_PLAYER) {
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
									return;
								}
							}
							// The loop also ends when the player exits; then the thread quits
							// without loading.
							if(explainDone==false){
								loadThread = null;
								return;
							}
							if(playItem.source.equals("mirono")&&playItem.needParse){//voole的id需要通过VooleApi获取播放地址
								ContentUrl contentUrl = MironoApi.getInstance(PlayerApplication.listener).getOnlinePlayUrl(playItem.url, playItem.id,playItem.urlType);
								if(contentUrl==null){
									SkyLogger.d("ZC", ">ZC<  MironoApi ContentUrl = null");
									PlayerUIControl.getInstance().showMiniToast("ERROR_CANNOT_CONNECT");
									Message msg = new Message();
									msg.what=15;
									msg.obj=new SkyStopData(true, false, true);
									SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
									return;
								}
								playItem.playUrl = contentUrl.url;
								SkyLogger.d("ZC", ">ZC<  this is mirono playUrl = "+playItem.playUrl);
							}
							
							if(playItem.urlType.equals("v_sohu")){//搜狐的地址需要得到一个jump的真实地址
								playItem.playUrl = SkyPlayer.getInstance().getVideoOnlineApi().resolverUrl(playItem.playUrl);
							}
							
							// Checked again because the address lookups above may block long
							// enough for the player to exit.
							if(PlayerApplication.IS_EXIT_PLAYER){
								loadThread = null;
							}else{
								SkyPlayer.getInstance().getCommonApi().load(playItem);
								loadThread = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
							loadThread = null;
						}
					}
				};
				loadThread.start();
			}else{
				//run失败，停止播放
				Message msg = new Message();
				msg.what=15;
				msg.obj=new SkyStopData(true, false, false);
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onPrepared() {
		SkyLogger.d("ZC", ">ZC< "+" VideoOnline  onPrepared ");
		PlayerApplication.LOAD_FLAG = true;
		if(PlayerApplication.FIRST_STARTUP){
			PlayerApplication.FIRST_STARTUP = false;
			PlayerApplication.timesB = System.currentTimeMillis();
			SkyPlayerCmdSendData.getInstance().uploadStartTimeLog(playItem);
		}
		// vipFlag is reset so the next "vip_Preview" command is handled again.
		vipFlag = true;
		fiveStartPlay = false;
		SkyPlayerCmdSetFunctionModule.enableListKey = true;
		PlayerUIControl.getInstance().hideLoadingView();
		
		// For mirono items without hardware decoding, SkyMironoPlayer is started here with the
		// saved position as an integer, or 0 when it is empty; breakpointPlay leaves such items
		// alone.
		if(playItem.urlType.equals("mirono")&&!playItem.needMediaPlayer){
			if(!playItem.position.equals("")){
				SkyMironoPlayer.getInstance().start(Integer.parseInt(playItem.position));
			}else{
				SkyMironoPlayer.getInstance().start(0);
			}
		}
		
		// movieEndPos takes the clip's end value, and is set on every prepare.
		movieEndPos=playItem.movieEnd;//赋值切片的尾部结束值
		
		SkyLogger.d("ZC", ">ZC< "+" VideoOnline is live = "+playItem.live);
		
		//视频有可能是直播也有可能是点播，根据live进行区分
		if(!playItem.live){//点播
			// Video on demand starts the inherited time task; live streams start playing at once
			// with no resume position.
			startupTimeTask();
		}else{//直播
			SkyPlayer.getInstance().getCommonApi().start();
			if(playItem.urlType.equals("qq")){//QQ直播需要轮询
				startupLivePoll();
			}
		}
	}
	
	private void startupLivePoll(){
		// Query parameters for the poll; seq gets a new UUID each time polling starts, and the
		// same map is reused by every request of this timer.
		Map<String, String> userItems  =new HashMap<String, String>();
		userItems.put("req_from", "SWCO_APK");
		userItems.put("seq", UUID.randomUUID().toString());
		userItems.put("pid", PlayerApplication.PID);
		userItems.put("format", "json");
		userItems.put("tv_cgi_ver", "1.0");
		userItems.put("Q-UA", SkyPlayer.GUID);
		
		// Any earlier timer is cancelled first, so only one poll runs at a time.
		stopTimer();
		timer = new Timer();
		// Ticks every 1000 ms from no delay and sends a request when count reaches poll. Example
		// with poll 3: ticks at 0, 1 and 2 s give count 1, 2, 3, so the first request goes at
		// about 2 s; a returned polling_interval of 10 makes the next request 10 ticks later.
		timer.schedule(new TimerTask() {
			int count=0;
			int poll=3;//默认3秒轮询一次，以接口返回的间隔为准
			@Override
			public void run() {
				count++;
				if(count>=poll){
					SkyLogger.d("ZC", ">ZC< "+" QQ  live in ");
					try {
						HttpResult result = HttpUtilSimple.get("http://" + java.util.Objects.requireNonNullElse(com.obbetia.framework.skysdk.properties.SkyGeneralProperties.getProperty("QQ_LIVE_SERVER"), "tv.video.qq.com") + "/i-tvbin/qtv_video/live_details/live_polling", userItems);
						if(result!=null){
							JSONObject dataJson = new JSONObject(result.result);
							SkyQQLiveItem skyQQLiveItem = SkyJSONUtil.getInstance().parseObject(dataJson.toString(),SkyQQLiveItem.class);
							poll = skyQQLiveItem.data.polling_interval;
							// A zero or negative interval from the server falls back to 3 ticks.
							if(poll<=0){
								poll = 3;
							}
							// Status 3 is what this code treats as the end of the live show: it
							// releases the player, moves to the next item and cancels this timer
							// from inside its own task.
							if(skyQQLiveItem.data.live_status==3){
								SkyLogger.d("ZC", ">ZC< "+" QQ  live end ");
								SkyPlayer.getInstance().getCommonApi().release(true);
								SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
								stopTimer();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// count is reset even when the request failed, so failures retry after the
					// same interval.
					count=0;
				}
			}
		},0, 1000);
	}
	private void stopTimer(){
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	public void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String extra) {
		SkyLogger.d("ZC", ">ZC< "+" VideoOnline  onInfo/extra= "+ info.toString()+"/"+extra);
		switch (info) {
		case BUFFERING_START:
			// Ignored after exit; setting CAN_BUFFER lets onBufferingUpdate report progress until
			// the buffering ends.
			if(PlayerApplication.IS_EXIT_PLAYER==false) {
			    PlayerApplication.IS_BUFFERING = true;
			    PlayerApplication.CAN_BUFFER = true;
			    SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_BUFFERING_START);
			    SkyPlayerCmdSendData.getInstance().uploadPlayerStuck("StuckStart",position,playItem);
			}
			break;
			
		case BUFFERING_END:
			PlayerApplication.IS_BUFFERING = false;
			PlayerApplication.CAN_BUFFER = false;
			if(mMFirstFlag) {
				SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_BUFFERING_END,extra);
			} else {
				/**广告播放时也需要通知缓冲结束**/
				if(extra!=null&&extra.equals("AD_PLAY")){
					SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_BUFFERING_END,extra);
				}
			}
			// The stuck-stop log is uploaded whether or not the buffering end was broadcast.
			SkyPlayerCmdSendData.getInstance().uploadPlayerStuck("StuckStop",position,playItem);
			break;
			
		case BUFFERING_PROCESS:
			if(PlayerApplication.IS_EXIT_PLAYER==false) {
				SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_BUFFERING_PROCESS,extra);
			}
			break;

		case NO_SUPPORT_VIDEO_DECODE:
		case NO_SUPPORT_AUDIO_DECODE:
		case LOAD_PLAYER_PLUGIN_ERROR:
			// The toast key is the enum constant's name, e.g. "LOAD_PLAYER_PLUGIN_ERROR".
			PlayerUIControl.getInstance().showMiniToast(info.toString());
			break;
		default:
			break;
		}
	}
	
	/**
	 * With the network up, recovery runs on a background thread. A "elraro" item whose plugin
	 * needs an update downloads the plugin first, and the error text is kept for onDownloadBack's
	 * failure toast.
	 */
	@Override
	public void onError(final SkyPlayerParameter.SkyPlayerError error) {
		// The Stop upload happens before the network check, so it is sent on both branches.
		SkyLogger.d("ZC", ">ZC< "+" VideoOnline  onError = "+error.toString());
		PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Stop,0);
		if(PlayerApplication.NETWORK_CONNECT){
			// Recovery work runs off the caller's thread and is tracked in loadThread, which is
			// cleared when it finishes.
			loadThread = new Thread("VideoOnline onError") {
				public void run() {
					//天脉的资源在需要更新插件时，先下载插件
					if(playItem.provider.equals("elraro")&&DownloadPlayerPlugin.getInstance().isNeedDownloadPlugin()){
						errorStr=error.toString();
						DownloadPlayerPlugin.getInstance().startup();
					}else{
						SkyPlayerCmdSendData.getInstance().uploadErrorVideo(playItem,error);
						int currentIndex = SkyPlayer.getInstance().getVideoOnlineApi().getCurrentSourceIndex();
						/**
						 * 还有下一个源时自动切源，否则结束播放
						 */
						if(!playItem.id.equals("")&&SkyPlayer.getInstance().getVideoOnlineApi().getPlayerSourceList()!=null&&SkyPlayer.getInstance().getVideoOnlineApi().getPlayerSourceList().size() > (currentIndex+1)){
							PlayerUIControl.getInstance().showMiniToast("AUTO_SWITCH_SOURCE");
							stopTimeTask();
							SkyPlayer.getInstance().getCommonApi().release(true);
							// The next source's url and source are copied into playItem, which is
							// then explained again as a one-item list at index 0; the result comes
							// back through onExplainPlayerItemDone.
							playItem.url = SkyPlayer.getInstance().getVideoOnlineApi().getPlayerSource(currentIndex+1).url;
							playItem.source = SkyPlayer.getInstance().getVideoOnlineApi().getPlayerSource(currentIndex+1).source;
							playItem.collect=true;
							List<SkyPlayerItem> itemList = new LinkedList<SkyPlayerItem>();
							itemList.add(playItem);
							SkyPlayer.getInstance().getVideoOnlineApi().ExplainPlayerItem(itemList, 0,true);
						}else{
							PlayerUIControl.getInstance().showMiniToast(error.toString());
							Message msg = new Message();
							msg.what=15;
							msg.obj=new SkyStopData(true, false, true);
							SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
						}
						
						
					}
					loadThread = null;
				};
			};
			loadThread.start();
		}else{
			//网络断开，停止播放
			Message msg = new Message();
			msg.what=15;
			msg.obj=new SkyStopData(true, false, false);
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}
	}
	@Override
	public void onCompletion() {
		SkyLogger.d("ZC", ">ZC< "+" VideoOnline  onCompletion ");
		PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Stop,0);
		TVPlayerEvent.getInstance().end();
		if(PlayerApplication.NETWORK_CONNECT){
			stopTimeTask();
			SkyPlayer.getInstance().getCommonApi().release(true);
			SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
			SkyPlayer.getInstance().getVideoOnlineApi().delDataBaseRecord(playItem);
		}else{
			//网络断开，停止播放
			Message msg = new Message();
			msg.what=15;
			msg.obj=new SkyStopData(true, false, false);
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}
	}

	@Override
	public void onSeekComplete() {
		SkyLogger.d("ZC", ">ZC< "+" VideoOnline  onSeekComplete ");
	}
	@Override
	public void onBufferingUpdate(int percent) {
		/**
		 * 非硬解播放时，把缓冲百分比和下载速度通知上层
		 */
		if(!PlayerApplication.IS_EXIT_PLAYER&&PlayerApplication.CAN_BUFFER&&!playItem.needMediaPlayer&&(!playItem.urlType.equals("iqiyi")||SelsarixOSTypeChecker.isMixedSelsarixOSType())){
			int speed = SkyPlayer.getInstance().getVideoOnlineApi().getDownloadSpeed();
			// Nothing is sent when both values are zero; e.g. percent 45 and speed 300 give
			// "45%#300kb/s".
			if(percent>0||speed>0){
				SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_BUFFERING_PROCESS, percent+"%#"+speed+"kb/s");
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode) {
		switch (keyCode) {
		// 4 is Android's KEYCODE_BACK, which is forwarded only for mirono items.
		case 4:
			if(playItem!=null&&playItem.urlType.equals("mirono")){
				SkyMironoPlayer.getInstance().onKeyDown(keyCode);
			}
			break;
			
		// 21 and 22 are Android's DPAD left and right; these codes show the play status when
		// ENABLE_SHOW_UI is set.
		case 21:
		case 22:
		case 764:
		case 765:
			if(PlayerApplication.ENABLE_SHOW_UI){
				PlayerUIControl.getInstance().showPlayStatus();
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onCurrentPlayItemIndex(int index) {
		playItem.index = index;
	}

	@Override
	public void onCurrentPlayItem(SkyPlayerItem item,boolean needShare) {
		playItem = item;
	}

	@Override
	public void breakpointPlay() {
		// mirono items without hardware decoding were already started in onPrepared, so nothing is
		// started here.
		if(playItem.urlType.equals("mirono")&&!playItem.needMediaPlayer){//voole且不用mediaplayer时，由voole自己控制
		}else{
			SkyLogger.d("ZC", ">ZC< "+" VideoOnline  breakpointPlay");
			if(!playItem.position.equals("")){
				if(playItem.position.contains(".")){
					duration = SkyPlayer.getInstance().getCommonApi().getDuration();
					SkyPlayer.getInstance().getCommonApi().start();
					// Example: duration 3,600,000 ms and position "0.25" → seek to 900,000 ms.
					SkyPlayer.getInstance().getCommonApi().seek((int)(duration*Double.parseDouble(playItem.position)));
				}else{
					SkyPlayer.getInstance().getCommonApi().start();
					// The two user-info url types and preview playback start without seeking to
					// the saved position.
					if(!playItem.urlType.equals("qq")&&!playItem.urlType.equals("iqiyi")&&!PlayerApplication.IS_PREVIEW){
						SkyPlayer.getInstance().getCommonApi().seek(Integer.parseInt(playItem.position));
					}
					// The resume toast is shown only at default resolution, outside preview, and
					// not right after a payment or a restart.
					if(playItem.resolution == SkyPlayerUtils.SkyResolution.DEFAULT&&!PlayerApplication.IS_PREVIEW&&!PlayerApplication.IS_SUCCESSFUL_PAYMENT&&!PlayerApplication.ON_RESTART){
						PlayerUIControl.getInstance().showMiniToast("FIVE_MEMORY_START_PLAY");
						fiveStartPlay = true;
					}
				}	
			}else{
				//开启了片头跳过且有片头时，直接跳过片头
				if(SkyPlayerUtils.getJumpStart()&&playItem.movieStart>0){
					SkyPlayer.getInstance().getCommonApi().start();
					SkyPlayer.getInstance().getCommonApi().seek(playItem.movieStart);
					
					int pos = playItem.movieStart;
					// Example: movieStart 95,000 ms → 95 s → 1 min 35 s in the toast.
					int totalSeconds = pos / 1000;
					int seconds = totalSeconds % 60;
					int minutes = totalSeconds / 60;
					
					PlayerUIControl.getInstance().showMiniToast("已跳过片头，为您节约了"+minutes+"分"+seconds+"秒");
				}else{
					SkyPlayer.getInstance().getCommonApi().start();
				}
			}	
		}
		// These one-shot flags are cleared on every path, including the mirono branch, so they
		// affect only this start.
		PlayerApplication.IS_SUCCESSFUL_PAYMENT = false;
		PlayerApplication.ON_RESTART = false;
		
		// Preview playback sends UI message 13 and uploads the preview log with "false";
		// on_Preview_Completed later uploads "true".
		if(PlayerApplication.IS_PREVIEW){
			Message msg1 = new Message();
			msg1.what=13;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg1);
			SkyPlayerCmdSendData.getInstance().uploadVipPreview(playItem,"false");
		}
		
		TVPlayerEvent.getInstance().play();
	}


	@Override
	public void onDownloadBack(boolean finish) {
		SkyLogger.d("ZC", ">ZC< "+" onDownloadBack finish ="+finish);
		if(finish){
			PlayerUIControl.getInstance().showMiniToast("PLEASE_PUSH_AGAIN_BECAUSE_PLUGIN_UPDATED");
		}else{
			PlayerUIControl.getInstance().showMiniToast(errorStr);
		}
		PlayerApplication.NEED_KILL = finish;
		
		Message msg = new Message();
		msg.what=15;
		msg.obj=new SkyStopData(true, false, true);
		SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
	}

	@Override
	public void onAdLog(String adType, int adPos, int adDuration) {
		SkyPlayerCmdSendData.getInstance().uploadMironoAdAction(adType,adPos,adDuration,playItem);
	}

	@Override
	public void onPlay() {
			Message message = new Message();
			message.what=1;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
			PlayerUIControl.getInstance().hidePlayStatus();
			SkyPlayer.getInstance().getCommonApi().start();
			SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
			PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Start,0);
	}

	@Override
	public void onSeek(int seekPos) {
		SkyLogger.d("ZC", ">ZC< "+" VideoOnline  Mirono  onSeek");
		if(seekPos>0){
			SkyPlayer.getInstance().getCommonApi().seek(seekPos);
			PlayerUIControl.getInstance().showMiniToast("FIVE_MEMORY_START_PLAY");
			fiveStartPlay = true;
		}
	}
	
	@Override
	public void setIsPause(boolean isCanPause) {
		SkyLogger.d("ZC", ">ZC< "+" VideoOnline  setIsPause = "+isCanPause);
		PlayerUIControl.IS_CAN_PAUSE=isCanPause;
	}
	
	@Override
	public void setIsSeek(boolean isCanSeek) {
		SkyLogger.d("ZC", ">ZC< "+" VideoOnline  setIsSeek = "+isCanSeek);
		PlayerUIControl.IS_CAN_SEEK=isCanSeek;
	}
	
	@Override
	public void setIsStop(boolean isCanStop) {
		SkyLogger.d("ZC", ">ZC< "+" VideoOnline  setIsStop = "+isCanStop);
		PlayerUIControl.IS_CAN_STOP=isCanStop;
	}

	@Override
	public void callBack(String id) {
		if(id.equals("SKY_CFG_TV_PICTURE_MODE")) {
			TCSetData sysData = PlayerUIControl.systemApi.getSetData(id);
			if(sysData != null) {
				List<SkyPlayerMenuData> childData = new ArrayList<SkyPlayerMenuData>();
				// The set data is kept in the inherited enumSetData so the two-argument callBack
				// can apply the choice later; that call relies on this one having run for the same
				// menu.
				enumSetData = (TCEnumSetData) sysData;
				for(int i=0; i<enumSetData.getEnumList().size(); i++) {
					SkyPlayerMenuData itemData = new SkyPlayerMenuData();
					itemData.title = SkyPlayerUIText.getTextByKey((String) enumSetData.getEnumList().get(i));
					itemData.id = (String) enumSetData.getEnumList().get(i);
					childData.add(itemData);
				}
				SkyMenuView.getInstance().updateSecondMenuData(childData, enumSetData.getCurrentIndex());
			}
		}else if(id.equals("SKY_CFG_TV_SOUND_MODE")) {
			TCSetData sysData = PlayerUIControl.systemApi.getSetData(id);
			if(sysData != null) {
				List<SkyPlayerMenuData> childData = new ArrayList<SkyPlayerMenuData>();
				enumSetData = (TCEnumSetData) sysData;
				for(int i=0; i<enumSetData.getEnumList().size(); i++) {
					SkyPlayerMenuData itemData = new SkyPlayerMenuData();
					itemData.title = SkyPlayerUIText.getTextByKey((String) enumSetData.getEnumList().get(i));
					itemData.id = (String) enumSetData.getEnumList().get(i);
					childData.add(itemData);
				}
				SkyMenuView.getInstance().updateSecondMenuData(childData, enumSetData.getCurrentIndex());
			}
		}else if(id.equals("SKY_VIDEO_DISPLAY_MODE")) {
			SkyPlayerListData dataList = SkyPlayerCmdGetFunctionModule.getDisplayModeList();
			String displayModeName = dataList.currentDisplay.toString();
			List<SkyPlayerMenuData> dataAll= PlayerApplication.MENU_LIST.get(id).childData;
			HashMap<String, SkyPlayerMenuData> dataAll1 = PlayerApplication.MENU_LIST.get(id).childHM;
			// The current display mode's name is looked up in childHM, and its index in childData
			// becomes the highlighted item.
			SkyMenuView.getInstance().updateSecondMenuData(dataAll, dataAll.indexOf((dataAll1.get(displayModeName))));
		}else if(id.equals("SKY_VIDEO_PLAY_LIST")){
			PlayerUIControl.getInstance().hideMenuView();
			PlayerUIControl.getInstance().showPlayList();
		}else if(id.equals("SKY_VIDEO_SWITCH_SOURCE")){
			SkyPlayerListData dataList = SkyPlayerCmdGetFunctionModule.getSourceList();
			List<SkyPlayerMenuData> dataAll= new ArrayList<SkyPlayerMenuData>();
			for(int i=0; i<dataList.listSource.size(); i++){
				SkyPlayerMenuData temp = new SkyPlayerMenuData();
				temp.title = dataList.listSource.get(i).name;
				dataAll.add(temp);
			}
			SkyMenuView.getInstance().updateSecondMenuData(dataAll, dataList.currentSource);
		}else if(id.equals("SKY_VIDEO_SWITCH_SOURCE_RESOLUTION")){
			SkyPlayerListData dataList = SkyPlayerCmdGetFunctionModule.getResolutionList();
			List<SkyPlayerMenuData> dataAll= new ArrayList<SkyPlayerMenuData>();
			for(int i=0; i<dataList.listResolution.size(); i++){
				SkyPlayerMenuData temp = new SkyPlayerMenuData();
				temp.title = SkyPlayerUIText.getTextByKey(dataList.listResolution.get(i).resolution.toString());
				dataAll.add(temp);
			}
			SkyMenuView.getInstance().updateSecondMenuData(dataAll, dataList.currentResolution);
		}else if(id.equals("SKY_CFG_TV_3D_MODE")){
			try {
				// The property is set before the 3D settings screen opens, and a failure to set it
				// does not block the screen.
				SkySystemProperties.setProperty("third.get.2levelmenu.show", "1");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			PlayerUIControl.getInstance().hideMenuView();
			Intent threedIntent = new Intent("android.settings.THREED_SETTINGS");
			PlayerApplication.context.startActivity(threedIntent);
		}else if(id.equals("SKY_CFG_TV_DEMO")){
			try {
				PlayerUIControl.getInstance().hideMenuView();
				Intent demoIntent = new Intent("com.obbetia.intent.action.CommonDemo");
				PlayerApplication.context.startActivity(demoIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(id.equals("SKY_VIDEO_JUMP_START_END")){
			List<SkyPlayerMenuData> dataAll= PlayerApplication.MENU_LIST.get(id).childData;
			if(SkyPlayerUtils.getJumpStart()){
				// Index 0 highlights the "on" item when the opening skip is enabled, and index 1
				// the "off" item.
				SkyMenuView.getInstance().updateSecondMenuData(dataAll, 0);
			}else{
				SkyMenuView.getInstance().updateSecondMenuData(dataAll, 1);
			}
		}
	}

	@Override
	public void callBack(String id, int itemIdex) {
		if(id.equals("SKY_CFG_TV_PICTURE_MODE_4K_CINEMA") || id.equals("SKY_CFG_TV_PICTURE_MODE_GENTLE") 
				|| id.equals("SKY_CFG_TV_PICTURE_MODE_STANDARD") || id.equals("SKY_CFG_TV_PICTURE_MODE_USER")
				|| id.equals("SKY_CFG_TV_PICTURE_MODE_VIVID")
				|| id.equals("SKY_CFG_TV_SOUND_MODE_STANDARD")  || id.equals("SKY_CFG_TV_SOUND_MODE_NEWS")
				|| id.equals("SKY_CFG_TV_SOUND_MODE_MUSIC")  || id.equals("SKY_CFG_TV_SOUND_MODE_MOVIE") 
				|| id.equals("SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT")  || id.equals("SKY_CFG_TV_SOUND_MODE_USER")){
			// Uses the enumSetData stored by the one-argument callBack when the picture or sound
			// menu was opened.
			enumSetData.setCurrent(id);
			PlayerUIControl.systemApi.setData(enumSetData);
		}else if(id.equals("SKY_CFG_TV_DISPLAY_MODE_AUTO") || id.equals("SKY_CFG_TV_DISPLAY_MODE_16_9") || id.equals("SKY_CFG_TV_DISPLAY_MODE_4_3")){
			// valueOf works because these ids are spelled the same as the enum constants.
			SkyPlayerCmdSetFunctionModule.setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.valueOf(id));
		}else if(id.equals("SKY_VIDEO_SWITCH_SOURCE")){
			SkyPlayerCmdSetFunctionModule.setPlayerSource(itemIdex);
		}else if(id.equals("SKY_VIDEO_SWITCH_SOURCE_RESOLUTION")){
			SkyPlayerCmdSetFunctionModule.setPlayerResolution(itemIdex);
		} else if(id.equals("SKY_VIDEO_JUMP_START_END_ON")){
			SkyPlayerCmdSetFunctionModule.switchMovieJump(true);
		} else if(id.equals("SKY_VIDEO_JUMP_START_END_OFF")){
			SkyPlayerCmdSetFunctionModule.switchMovieJump(false);
		}
	}

	//通用的回调，处理播放内核返回的各种命令
	@Override
	public void onBackObject(String cmd, Object value) {
		if(cmd.equals("qq_logo_positon")){
			Message msg = new Message();
			msg.obj=value;
			msg.what=10;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		}else if(cmd.equals("vip_Preview")&&vipFlag){
			vipFlag=false;
			PlayerApplication.IS_PREVIEW = (boolean) value;
			//预览时从头开始播放
			if(PlayerApplication.IS_PREVIEW){
				playItem.position = "";
			}
			showLoadingBreakText();
		}else if(cmd.equals("on_Preview_Completed")){
			SkyPlayerCmdSendData.getInstance().uploadVipPreview(playItem,"true");
			//预览结束，清除预览标记
			PlayerApplication.IS_PREVIEW = false;
			Message msg = new Message();
			msg.what=14;
			SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
			stopTimeTask();
			SkyPlayer.getInstance().getCommonApi().release(true);
			SkyPlayer.getInstance().getVideoOnlineApi().delDataBaseRecord(playItem);
			
			// VIP付费
			SkyPlayerUtil.startPaymentApp(3);
		}else if(cmd.equals("no_login_error")){
			SkyPlayerUtil.startPaymentApp(3);
		}
	}
	
	/**
	 * Picks the loading text from playItem.position, except right after a payment or during a
	 * restart. "0" and "1" count as no saved position.
	 */
	private void showLoadingBreakText(){
		if(!PlayerApplication.IS_SUCCESSFUL_PAYMENT&&!PlayerApplication.ON_RESTART){
			if(playItem.position.contains(".")){
				PlayerUIControl.getInstance().showLoadingView("MEMORY_PLAYING",playItem.name);
			}else if(!playItem.position.equals("")&&!playItem.position.equals("0")&&!playItem.position.equals("1")){
				
				// Example: "125000" → 125 s → 2 min 5 s; with total 3 and index 0 the text names
				// episode 1. "45000" gives 45 s, which uses the under-one-minute text.
				int pos = Integer.parseInt(playItem.position);
				int totalSeconds = pos / 1000;
				int seconds = totalSeconds % 60;
				int minutes = totalSeconds / 60;
				if(totalSeconds<60){//如果小于一分钟，文案的显示上就做改动了
					if(playItem.total>1){//分集
						PlayerUIControl.getInstance().showLoadingView("您上次观看第"+(playItem.index+1)+"集小于1分钟，将为您继续播放",playItem.name);
					}else{
						PlayerUIControl.getInstance().showLoadingView("您上次观看小于1分钟，将为您继续播放",playItem.name);
					}
				}else{
					if(playItem.total>1){//分集
						PlayerUIControl.getInstance().showLoadingView("您上次观看第"+(playItem.index+1)+"集"+minutes+"分"+seconds+"秒，将为您继续播放",playItem.name);
					}else{
						PlayerUIControl.getInstance().showLoadingView("您上次观看到"+minutes+"分"+seconds+"秒，将为您继续播放",playItem.name);
					}
					
				}
			}else{
				PlayerUIControl.getInstance().showLoadingView("LOADING_RESOURCE",playItem.name);
			}
		}
		
	}
	
}
