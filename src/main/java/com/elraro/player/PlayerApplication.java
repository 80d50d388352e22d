/*
 * Holds the player's process-wide state in public static fields and drives start-up and remote-key
 * handling from it. parseIntent turns the launching Intent's serialized items and extras into
 * SkyPlayerItem objects, and writes shared flags as it goes, such as START_INDEX, PID, NEED_NET,
 * SkyPlayer.LIST_PLAY and SkyPlayer.VIP. startupPlayerDirector then uses START_INDEX to choose a
 * director, hands it the whole list and switches key handling on. onKeyDown applies local UI and
 * command effects and lets that director decide the result. parseIntent must therefore run before
 * startupPlayerDirector, and keys have no effect until a director exists.
 */
package com.elraro.player;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdControlModule;
import com.elraro.player.director.module.live.SkyLiveOnlineDirector;
import com.elraro.player.director.module.video.SkyVideoOnlineDirector;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.player.upload.third.TVPlayerEvent;
import com.elraro.player.utils.SkyPlayerUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PlayerApplication  {
	
	private static PlayerApplication instance;
	public static SkyPlayerUtils.SkyPlayerType type = SkyPlayerUtils.SkyPlayerType.IDLE ;//  播放器的类型
	public static boolean NEED_RUN = true ;                                      //  控制播放器是否需要运行
	public static boolean ENABLE_KEY_DOWN = false ;                              //  是否处理按键消息
	public static boolean IS_STOP_API = false ;                                  //  如果处理了停止消息则不再处理按键消息
	public static boolean IS_EXIT_PLAYER = false;                                //  标示是否需要进行退出播放器操作
	public static int START_INDEX = 0 ;                                          //  记录需要播放的UrL的下标
	public static boolean ENABLE_LEFT_KEY_DOWN = true;                           //  是否支持继续按左键
	public static boolean ENABLE_RIGHT_KEY_DOWN = true;                          //  是否支持继续按右键
	public static boolean ENABLE_MOUSE_KEY = false;                              //  按键事件被鼠标替代
	public static Long timesA ;                                                  //  记录按键时长的值
	public static Long timesB ;
	public static Long timesC ;
	public static boolean HAS_FOCUS = true ;                                     //  确定当前播放器是否和进程处在同一个时间轴
	public static boolean IS_BUFFERING = false ;                                 //  播放器是否处在缓冲状态
	public static boolean NEED_NET = true;                                       //  是否检测网络连接状态
	public static boolean FIRST_STARTUP = true ;                                 //  是否是第一次启动播放器
	public static boolean ON_RESTART = false ;                                   //  确认播放器是否是重新启动
	public static String  PLAY_UI_MODE = "";                                     //  播放器的播放UI尺寸
	
	/**
	 * 用于记录在线、本地影片的菜单项
	 */
	public static List<SkyPlayerMenuData> ONLINE_MENU_LIST = new LinkedList<SkyPlayerMenuData>();
	public static List<SkyPlayerMenuData> LOCAL_MENU_LIST = new LinkedList<SkyPlayerMenuData>();
	public static HashMap<String, SkyPlayerMenuData> MENU_LIST = new HashMap<String, SkyPlayerMenuData>() ;
	
	/**
	 * 用于判断网络是否有连接
	 */
	
	public static boolean NETWORK_CONNECT = true;
	
	/**
	 * 用于判断是否是终端预览
	 */
	
	public static boolean IS_PREVIEW = false;
	
	/**
	 * 用于判断是否成功支付
	 */
	
	public static boolean IS_SUCCESSFUL_PAYMENT = false;
	
	/**
	 * 用于判断用于进行与指令连接的初始化工作
	 */
	public static boolean IS_CMD_CONNECT_INIT = false;
	
	/**
	 * 用于判断是否打开电影副屏
	 */
	public static boolean IS_START_PAYMENT_APP = false;
	
	public static boolean NEED_KILL = false;
	
	public static int FLAG_STOP = 0;
	
	public static boolean CAN_BUFFER = false;
	/**
	 * Gates the up, down, menu, next and previous keys in onKeyDown.
	 */
	public static boolean ENABLE_SHOW_UI = false;
	public static boolean STOP_END = false;
	/**
	 * 标识本地pid列表是否加载完成了
	 */
	public static boolean LOAD_FLAG = false;
	/**
	 * 保存播放位置
	 */
	public static String SAVE_POSITION = "";
	/**
	 * Works with SAVE_POSITION: when true, parseIntent uses SAVE_POSITION for the next MOVIE item
	 * and then clears this flag.
	 */
	public static boolean SAVE_INSTANCE_STATE = false;
	/**
	 * Overwritten by parseIntent from the pid extra of MOVIE items that have an id, with no
	 * default applied.
	 */
	public static String PID = "";
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards; all state
	 * lives in static fields, so it is shared however the instance is obtained.
	 */
	public static PlayerApplication getInstance()
	{
		if (instance == null)
		{
			instance = new PlayerApplication();
		}
		return instance;
	}
	
	public  static Context context ;                                              //  Context 对象
	public  static SkyPlayerDirector director;                                    //  导演类,控制播放器的启动,状态改变等
	public  static Player AppPlayer;                                              //  若可能被其他类使用,需要获得这个实例的方法
	public  static FrameLayout mainLayout ;                                       //  解析主界面对象
	public  static SkyApplication.SkyCmdConnectorListener listener ;              //  处理指令
	
	/**
	 * Builds one SkyPlayerItem per serialized extra item0 .. item(size-1), in that order. An
	 * ACTION_VIEW Intent, or a size of 0 or less, yields an empty list and leaves START_INDEX
	 * unchanged. PLAY_UI_MODE, LIST_PLAY, VIP and PID are written per item, so the last item that
	 * sets them decides their final values.
	 */
	public  List<SkyPlayerItem> parseIntent(Intent intent)                        //  验证处理Intent对象
	{		
		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
		
		// ACTION_VIEW 的 Intent 不解析,返回空列表
		if (intent.getAction() == null || !intent.getAction().equals(Intent.ACTION_VIEW))
		{
			int size = intent.getIntExtra("size", 0);
			if (size > 0)
			{
				for (int i = 0; i < size; i++)
				{
					byte[] byteItem = intent.getByteArrayExtra("item"+i);
					SkyMediaItem item = new SkyMediaItem(byteItem) ;
					
					SkyPlayerItem mItem = new  SkyPlayerItem();
					
					// The literal text "null" counts as missing, so url and name are not copied in
					// that case.
					if (item.url!=null&&!item.url.equals("null"))
					{
						mItem.url = item.url;
					}
					if (item.name!=null&&!item.name.equals("null"))
					{
						mItem.name = item.name;
					}
					// An id of null or "null" becomes "", so the MOVIE branch can choose between
					// its id path and its URL path with a plain equals check.
					if (item.id==null||item.id.equals("null"))
					{
						item.id = "";
					}
					// Defaults to the item's position in the Intent; a valid child_id below
					// replaces it.
					mItem.index = i;
					
					String needHistroy = item.extra.get("need_history");
					if (null != needHistroy && needHistroy.equals("false")) {
						mItem.needHistory = false;
					}
					
					// The value "old" turns list play on, any other value turns it off, and a
					// missing value leaves LIST_PLAY alone and stores "", so onKeyDown can compare
					// PLAY_UI_MODE without a null check.
					PLAY_UI_MODE = item.extra.get("play_ui_mode");
					if (PLAY_UI_MODE != null) {
						if (PLAY_UI_MODE.equals("old")) {
							SkyPlayer.LIST_PLAY = true;
						} else {
							SkyPlayer.LIST_PLAY = false;
						}
					} else {
						PLAY_UI_MODE = "";
					}
					switch (item.type)
					{
						case MOVIE:
						{
						     // Items with an id become VIDEO_ONLINE; the child_id check below then
						     // overrides any LIST_PLAY value set from play_ui_mode.
						     if (!item.id.equals(""))   
						     {
						    	 mItem.type = SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE;
						    	 mItem.id = item.id;
						    	 
						    	 mItem.childId = item.extra.get("child_id");
						    	 // For example, child_id "2" gives LIST_PLAY true and index 2,
						    	 // while "-1", "" or no value gives LIST_PLAY false and childId
						    	 // "". A non-numeric child_id makes Integer.parseInt throw
						    	 // NumberFormatException out of this method.
						    	 if (mItem.childId!=null&&!mItem.childId.equals("")&&Integer.parseInt(mItem.childId)>-1) 
						    	 {
						    		 SkyPlayer.LIST_PLAY = true;
						    		 mItem.index = Integer.parseInt(mItem.childId);
								 }
						    	 else 
						    	 {
						    		 SkyPlayer.LIST_PLAY = false;
						    		 mItem.childId = "";
								 }
						    	 
						    	 String needParse = item.extra.get("needParse");
						    	 if (needParse!=null&&needParse.equals("false"))
								 {
						    		 mItem.needParse = false;
								 }
						    	 
						    	 mItem.provider = item.extra.get("content_providers");
						    	 if (mItem.provider==null)
						    	 {
						    		 mItem.provider = "elraro";
						    	 }
						    	 
						    	 String urlType = item.extra.get("url_type");
						    	 if (urlType!=null) 
						    	 {
						    		 mItem.urlType = urlType;
								 }
						    	 // When the provider is "mirono" and urlType is empty, the
						    	 // provider name is used as the URL type.
						    	 if (mItem.provider.equals("mirono")&&mItem.urlType.equals("")) 
						    	 {
						    		 mItem.urlType = mItem.provider;
								 }
						    	 
						    	 String zongYi = item.extra.get("zong_yi");
						    	 if (zongYi!=null&&zongYi.equals("true")) 
						    	 {
						    		 mItem.zongYi = true;
								 }
						    	 
						    	 String phone = item.extra.get("phone");
						    	 if (phone!=null&&phone.equals("true")) {
						    		 mItem.phone = true;
								  }
						    	 
						    	 String source = item.extra.get("source");
						    	 if (source!=null)
						    	 {
						    		 mItem.source = source;
								 }
						    	 
						    	 // Set for every such item, and true only for "true", so a later
						    	 // item can clear it again.
						    	 String vip = item.extra.get("vip");
						    	 if (vip!=null&&vip.equals("true"))
						    	 {
						    		 SkyPlayer.VIP = true;
								 }
						    	 else 
						    	 {
						    		 SkyPlayer.VIP = false;
								 }
						    	 
						    	 PID = item.extra.get("pid");
						    	 
						    	 String isLive = item.extra.get("isLive");
						    	 if (isLive!=null&&isLive.equals("true")) 
						    	 {
						    		 mItem.live = true;
								 }
							}
						     else
						     {
						    	// Without an id, only URLs starting with http, rtsp or vosp are
						    	// marked VIDEO_ONLINE; any other item gets no type from this
						    	// branch.
						    	if (mItem.url!=null&&(item.url.startsWith("http")||item.url.startsWith("rtsp")||item.url.startsWith("vosp")))
								{
						    		mItem.type = SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE;
						    		
						    		// In this branch, needParse "false" also copies htmlUrl.
						    		String needParse = item.extra.get("needParse");
						    		if (needParse!=null&&needParse.equals("false"))
								    {
						    			mItem.needParse = false;
						    			mItem.htmlUrl = item.extra.get("htmlUrl");
								    }
						    		
						    		mItem.provider = item.extra.get("content_providers");
						    		if (mItem.provider==null)
						    		{
						    			mItem.provider = "elraro";
						    		}
								}
						     }
						     
						     // One-shot: the first MOVIE item after the flag is set takes
						     // SAVE_POSITION and clears the flag, so later items read their own
						     // position extra.
						     if (SAVE_INSTANCE_STATE) 
						     {
						    	 SAVE_INSTANCE_STATE = false;
						    	 mItem.position = SAVE_POSITION;
							  }
						    	
						     else 
						     {
						    	 mItem.position = item.extra.get("position");
						    	 // A position of "0" counts as none: "0" becomes "", while "1200"
						    	 // stays "1200".
						    	 if (mItem.position==null||mItem.position.equals("0"))
						    	 {
						    		 mItem.position = "";
								 }
							  }
						    	 
						    	
						     // need_mediaplayer or 3D equal to "true" sets needMediaPlayer; 3D is
						     // only checked when need_mediaplayer is not "true".
						     String needMediaPlayer = item.extra.get("need_mediaplayer");
						     if (needMediaPlayer!=null&&needMediaPlayer.equals("true")) 
						     {
						    	 mItem.needMediaPlayer = true;
							  }
						     else 
						     {
						    	 String threeD = item.extra.get("3D");
						    	 if (threeD!=null&&threeD.equals("true")) 
						    	 {
						    		 mItem.needMediaPlayer = true;
						    	 }
							  }
						     
						     mItem.uid = item.extra.get("uid");
						     if (mItem.uid==null||mItem.uid.equals("null"))
						     {
						    	 mItem.uid = "";
							  }
						     
						     // A hid of "0" is treated like a missing one and stored as "".
						     mItem.hid = item.extra.get("hid");
						     if (mItem.hid==null||mItem.hid.equals("0")) 
						     {
						    	 mItem.hid = "";
							  }
						     
						     // Only ever cleared here; nothing in this class sets NEED_NET back to
						     // true.
						     String needNet = item.extra.get("need_net");
						     if (null != needNet && needNet.equals("false")) {
								NEED_NET = false ;
							}
						     
						     break;
						}
						case LIVE:
						{
							mItem.type = SkyPlayerUtils.SkyPlayerType.LIVE;
							// Takes the id as given, which is "" when it was missing or "null",
							// because of the normalisation above.
							mItem.id = item.id;
							
							mItem.provider = item.extra.get("content_providers");
							if (mItem.provider==null)
							{
								mItem.provider = "elraro";
							}
							break;
						}
						// Items of other types get no type here but are still added to the list.
						default :
							break;
					}		
					list.add(mItem);
				}
				
				// With 3 items, startindex 2 is kept (3 < 3 is false), while 5 gives 3 < 6 and
				// falls back to 0.
				START_INDEX = intent.getIntExtra("startindex", 0);
				if (list.size() < (START_INDEX+1)) 
				{
					START_INDEX = 0;
				}
			}
		}
		return list;
	}
	
	
	
	/**
	 * Stops the previous director's timer task before the field is replaced. The type of the item
	 * at START_INDEX picks the director: LIVE gets the live director, and every other type gets
	 * the online video one. mlist must be non-empty and START_INDEX must be a valid index into it,
	 * as parseIntent leaves it. Key handling is enabled only after init.
	 */
	public void startupPlayerDirector(List<SkyPlayerItem> mlist ) // 启动播放控制类
	{
		if (director!=null)
		{
			director.stopTimeTask();
		}
		switch (mlist.get(START_INDEX).type)
		{
			case VIDEO_ONLINE:
				director = SkyVideoOnlineDirector.getInstance();
				break;
			case LIVE:
				director = SkyLiveOnlineDirector.getInstance();
				break;
			default:
				director = SkyVideoOnlineDirector.getInstance();
				break;
		}
		
		
		director.init(mlist);
		ENABLE_KEY_DOWN = true;
	}
	
	
	/**
	 * Returns false and does nothing while no director exists. Outside preview mode, each key
	 * first triggers its local effects. director.onKeyDown then supplies the result, including for
	 * keys that only break here (digits, delete, volume, left, right, captions).
	 */
	public boolean onKeyDown(int keyCode)
	{
			if (director!=null)
			{
				// 预览模式下只处理返回键,其余按键发送提示消息
				if (IS_PREVIEW&&keyCode!=KeyEvent.KEYCODE_BACK) 
				{
					// Sends message code 13 to the UI handler and returns without passing the key
					// to the director.
					Message msg = new Message();
					msg.what = 13;
					SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
					return false;
				}
				switch (keyCode)
				{
					case KeyEvent.KEYCODE_0:  
					case KeyEvent.KEYCODE_1:  
					case KeyEvent.KEYCODE_2:  
					case KeyEvent.KEYCODE_3: 
					case KeyEvent.KEYCODE_4: 
					case KeyEvent.KEYCODE_5: 
					case KeyEvent.KEYCODE_6: 
					case KeyEvent.KEYCODE_7: 
					case KeyEvent.KEYCODE_8: 
					case KeyEvent.KEYCODE_9: 
						break;
					case KeyEvent.KEYCODE_DEL : 
						break;
					case KeyEvent.KEYCODE_VOLUME_UP : 
						break;
					case KeyEvent.KEYCODE_VOLUME_DOWN :
						break;
					case KeyEvent.KEYCODE_VOLUME_MUTE : 
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER :                                //  播放/暂停
					case KeyEvent.KEYCODE_ENTER :
						SkyPlayerCmdControlModule.switchStartPause();
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						// Opens the play list only when UI display is enabled and PLAY_UI_MODE is
						// empty; the list data is uploaded and the status bar hidden before the
						// list is shown.
						if (ENABLE_SHOW_UI&&PLAY_UI_MODE.equals("")) 
						{
							SkyPlayerCmdSendData.getInstance().uploadLocalUpDownList();
							PlayerUIControl.getInstance().hidePlayStatus();
							PlayerUIControl.getInstance().showPlayList();
						}
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						if (ENABLE_SHOW_UI&&PLAY_UI_MODE.equals("")) 
						{
							SkyPlayerCmdSendData.getInstance().uploadLocalUpDownList();
							PlayerUIControl.getInstance().hidePlayStatus();
							PlayerUIControl.getInstance().showPlayList();
							
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT :
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT :
						break;
					case KeyEvent.KEYCODE_CAPTIONS:
						break;
					case KeyEvent.KEYCODE_MENU:
						if (ENABLE_SHOW_UI) 
						{
							// Hides the status bar and the play list first, so the menu is the
							// only one of the three overlays showing.
							PlayerUIControl.getInstance().hidePlayStatus();
							PlayerUIControl.getInstance().hidePlayList();
							PlayerUIControl.getInstance().showMenuUI();
							// 上传openmenu操作
							TVPlayerEvent.getInstance().clickMenu();
						}
						break;
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:                            // 播放/暂停
						SkyPlayerCmdControlModule.switchStartPause();
						break;
					case KeyEvent.KEYCODE_MEDIA_STOP:                                  // 停止
						SkyPlayerCmdControlModule.stop();
						break;
					case KeyEvent.KEYCODE_MEDIA_NEXT:                                  // 下一个
						// Next and previous are ignored unless ENABLE_SHOW_UI is set.
						if (ENABLE_SHOW_UI) 
						{
							SkyPlayerCmdControlModule.playNext();
						}
						break;
					case KeyEvent.KEYCODE_MEDIA_PREVIOUS:                              // 上一个
						if (ENABLE_SHOW_UI) {
							SkyPlayerCmdControlModule.playLast();
						}
						break;
					case KeyEvent.KEYCODE_MEDIA_REWIND:
						// Rewind and fast-forward only show the status bar here; anything further
						// is left to the director.
						PlayerUIControl.getInstance().showPlayStatus();
						break;
					case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
						PlayerUIControl.getInstance().showPlayStatus();
						break;
					case KeyEvent.KEYCODE_TV_INPUT:
						PlayerUIControl.getInstance().hidePlayStatus();
						break;
					case KeyEvent.KEYCODE_HOME:
						// The toast is dismissed only if it exists and is showing; then all three
						// overlays are hidden.
						if (SkyPlayerUtil.toastView!=null&&SkyPlayerUtil.toastView.isShowing()) 
						{
							SkyPlayerUtil.toastView.dismiss();
						}
						PlayerUIControl.getInstance().hidePlayStatus();
						PlayerUIControl.getInstance().hidePlayList();
						PlayerUIControl.getInstance().hideMenuView();
						break;
					case KeyEvent.KEYCODE_BACK:                                        //  处理 back 键的逻辑.
						// Stops playback, and the key is still passed to the director afterwards.
						SkyPlayerCmdControlModule.stop();
						break;
					default :
						break;
				}
				
				return director.onKeyDown(keyCode);
			}
			else
			{
				return false;
			}
	}
}
