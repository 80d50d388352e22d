/*
 * Hosts a video player screen that turns a launch intent into a play list and drives the shared
 * player through its lifecycle. onCreate builds the layouts and starts a background thread that
 * initialises the player, menus and command handler and then calls initActivity. That method
 * parses the intent, waits for the command connector, and posts a message to a main-looper
 * handler, which starts the director or tears the screen down. Nearly all state lives in static
 * fields of PlayerApplication, PlayerUIControl and SkyPlayer, so lifecycle callbacks, payment
 * results and exitPlayer talk to each other through those flags. releasePlayerView puts them back
 * to defaults on exit.
 */
package com.elraro.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.ipc.SkyActivity;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.webSDK.log.LogConstants;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.iqiyi.SkyIqiyiPlayer;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.history.HCOnlineProcess;
import com.elraro.player.cmdhandler.SkyPlayerHandler;
import com.elraro.player.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.player.eventhandle.EventHandler;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.player.ui.view.SkyPlayerEpisodesView;
import com.elraro.player.ui.view.SkyPlayerShowViewUtils;
import com.elraro.player.upload.third.TVPlayerEvent;
import com.elraro.player.utils.MyMouseEvent;
import com.elraro.player.utils.SkyPlayerMenuManager;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.player.utils.SkyStopData;
import com.elraro.system.api.TCSystemService;
import com.elraro.user.api.SkyUserApi;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Player extends SkyActivity {
	/**
	 * Set to false by the first exitPlayer call, which makes later exitPlayer calls do nothing and
	 * makes onHandler ignore incoming commands from then on. It is reset to true only in onCreate.
	 */
	private boolean firstExit = true;
	/**
	 * Written by initActivity on a background thread and read by handler case 0 on the main
	 * thread. The handler reads it at PlayerApplication.START_INDEX.
	 */
	private List<SkyPlayerItem> list;
	private FrameLayout loadingLayout;

	/**
	 * Bound to the main looper, so these steps run on the UI thread whichever thread posts the
	 * message. 0 starts playback of the parsed list, 1 tears the screen down and finishes, and 2
	 * reloads the current item after a payment.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The director from a previous intent, for example one handled by onNewIntent,
				// writes its history before startupPlayerDirector replaces it with one for the new
				// list.
				if (PlayerApplication.director != null) {

					PlayerApplication.director.writeInVideoDataBase();
				}
				PlayerApplication.getInstance()
						.startupPlayerDirector(list);
				SkyLogger.d(
								"ZC",
								">ZC< parseIntent item name="
										+ list.get(PlayerApplication.START_INDEX).name);
				SkyLogger.d(
								"ZC",
								">ZC< parseIntent item url="
										+ list.get(PlayerApplication.START_INDEX).url);
				SkyLogger.d(
								"ZC",
								">ZC< parseIntent item id="
										+ list.get(PlayerApplication.START_INDEX).id);
				SkyLogger.d(
								"ZC",
								">ZC< parseIntent item index="
										+ list.get(PlayerApplication.START_INDEX).index);
				break;

			// Runs the same teardown as the non-error branch of exitPlayer. It is reached from the
			// empty-intent path of initActivity and from the delayed error exit.
			case 1:
				if (SkyPlayerUtil.toastView != null
						&& SkyPlayerUtil.toastView.isShowing()) {
					SkyPlayerUtil.toastView.dismiss();
				}
				if (PlayerApplication.mainLayout.getParent() != null) {
					PlayerApplication.mainLayout.removeAllViews();
				}
				releasePlayerView();
				finish();
				break;

			// Posted after getPayUserID has refreshed the account fields. Items whose urlType is
			// the special value go through loginPlay with the saved position. All other items
			// release the current stream and load the same item again.
			case 2:
				if (!PlayerApplication.director.playItem.urlType.equals("iqiyi")) {
					SkyPlayer.getInstance().getCommonApi().release(false);
					SkyPlayer.getInstance().getCommonApi()
							.load(PlayerApplication.director.playItem);
				} else {
					SkyIqiyiPlayer.getInstance().loginPlay(PlayerApplication.context,
							PlayerApplication.mainLayout, PlayerApplication.director.playItem.position);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The layout is a root FrameLayout holding mainLayout (the player surface) with loadingLayout
	 * on top. Everything after the static assignments runs on a new thread so that initialisation
	 * and intent parsing do not block onCreate.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this, false);
		getWindow().setFormat(1);
		SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer onCreate ");
		startService(new Intent(this, PlayerService.class));
		sendQuitWakeLock();
		PlayerApplication.timesA = System.currentTimeMillis();
		PlayerApplication.timesC = PlayerApplication.timesA;
		// FLAG_STOP goes 0 to 1 in onPause, and 1 becomes 2 here when a new Player is created
		// before the previous one's onStop. In that case onStop skips releasing the player and
		// then sets the flag back to 0.
		if (PlayerApplication.FLAG_STOP == 1) {
			PlayerApplication.FLAG_STOP = 2;
		}
		this.firstExit = true;
		PlayerApplication.IS_EXIT_PLAYER = false;

		// These two keys are written by onSaveInstanceState. Their values are handed to
		// PlayerApplication instead of being restored into views.
		if (savedInstanceState != null)
		{
			if (savedInstanceState.getBoolean("Player_is_kill") == true) {
				PlayerApplication.SAVE_INSTANCE_STATE = true;
				PlayerApplication.SAVE_POSITION = savedInstanceState
						.getString("position");
			}
		}

		// 获得内容的FrameLayout的布局
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(frameLayout);

		// 定义一个主要内容的FrameLayout的布局。
		FrameLayout mainLayout = new FrameLayout(this);
		mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		frameLayout.addView(mainLayout);
		PlayerApplication.mainLayout = mainLayout;

		// 定义一个loading的FrameLayout的布局
		loadingLayout = new FrameLayout(this);
		loadingLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		frameLayout.addView(loadingLayout);

		PlayerApplication.context = this;
		// The order matters: menus and the touch listener must be in place before initActivity
		// posts message 0, because initActivity blocks this thread until the command connector
		// reports ready.
		new Thread() {
			public void run() {
				// 初始化加载布局
				SkyPlayerShowViewUtils.getInstance().initLoadingView(
						loadingLayout);
				PlayerApplication.listener = Player.this;
				PlayerUIControl.systemApi = new TCSystemService(Player.this);
				PlayerUIControl.userApi = new SkyUserApi(Player.this);
				SkyContext.context = Player.this;
				PlayerApplication.AppPlayer = Player.this;
				SkyPlayer.getInstance().init(PlayerApplication.context);
				SkyPlayerHandler.getInstance().init();
				startupResolverMenuXml();
				regPlayerOnTouch();
				initActivity(getIntent());
			}
		}.start();
	}

	/**
	 * Sent on every creation and on every new intent, before playback starts.
	 */
	private void sendQuitWakeLock() {
		Intent intent = new Intent();
		intent.setAction("com.obbetia.broadcast.wakelock.quit");
		sendBroadcast(intent);
	}

	/**
	 * Clears the bundle and does not call super, so the framework restores no view state. onCreate
	 * has already copied the two saved keys.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		SkyLogger.d("ZC", ">ZC<   onRestoreInstanceState");
		savedInstanceState.clear();
	}

	/**
	 * Only these two keys are saved, with the director's position stored as a string. Super is not
	 * called, so no view hierarchy state is saved.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		SkyLogger.d("ZC", ">ZC<   onSaveInstanceState");
		outState.putBoolean("Player_is_kill", true);
		outState.putString("position", String.valueOf(SkyPlayerDirector.position));
	}

	public String getCmdClassName() {
		return getClass().getName();
	}

	/**
	 * IS_START_PAYMENT_APP is cleared for every result. Result code 1 means a purchase went
	 * through. For result code 0, request code 2 resumes playback and request code 3 posts a stop
	 * message. Any exception is caught and only printed.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			PlayerApplication.IS_START_PAYMENT_APP = false;
			// In the success path, the position is remembered and the timer is stopped before the
			// account lookup. The lookup runs off the main thread and then posts message 2, so the
			// item reloads from where it was.
			switch (resultCode) {
			case 1:
				PlayerApplication.IS_PREVIEW = false;
				PlayerApplication.IS_SUCCESSFUL_PAYMENT = true;
				if (data != null) {
					int type = data.getIntExtra("type", 0);
					// A type extra of 0, which is also the value when the extra is missing,
					// produces a message with the item name and its validity time. Any other type
					// produces a message with only the expiry time.
					if (type == 0) {
						PlayerUIControl
								.getInstance()
								.showMiniToast(
										("您成功购买《" + PlayerApplication.director.playItem.name
												+ "》，有效期" + data
												.getStringExtra("time")) + "，请继续观看");
					} else {
						PlayerUIControl.getInstance()
								.showMiniToast(
										"您已成功开通会员，有效期至"
												+ data.getStringExtra("time")
												+ "，请继续观看");
					}
				} else {
					PlayerUIControl.getInstance().showMiniToast(
							"您已成功购买，请继续观看");
				}
				PlayerUIControl.getInstance().showBufferingView("", "BUFFERING");
				PlayerApplication.director.stopTimeTask();
				PlayerApplication.director.setCurrentMemoryPosition();
				new Thread() {
					public void run() {
						getPayUserID();
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					};
				}.start();

				break;

			case 0:
				if (requestCode == 2) {
					SkyPlayer.getInstance().getCommonApi().start();
				} else if (requestCode == 3) {
					Message msg = new Message();
					msg.what = 15;
					msg.obj = new SkyStopData(true, false, false);
					SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the flag that ends the 30 ms polling loop in initActivity.
	 */
	public void onCmdConnectorInit() {
		SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer onCmdConnectorInit ");
		PlayerApplication.IS_CMD_CONNECT_INIT = true;
	}

	/**
	 * Each parsed menu entry goes into ONLINE_MENU_LIST and/or LOCAL_MENU_LIST according to
	 * substrings of its type, so one entry can land in both. Every entry is also keyed by id in
	 * MENU_LIST.
	 */
	private void startupResolverMenuXml() {
		List<SkyPlayerMenuData> manuList = SkyPlayerMenuManager.getInstance().resolverMenuXml();
		if (manuList != null) {
			for (int i = 0; i < manuList.size(); i++) {
				SkyPlayerMenuData manuData = (SkyPlayerMenuData) manuList
						.get(i);
				if (manuData.type.contains("online")) {
					PlayerApplication.ONLINE_MENU_LIST.add(manuData);
				}
				if (manuData.type.contains("local")) {
					PlayerApplication.LOCAL_MENU_LIST.add(manuData);
				}
				PlayerApplication.MENU_LIST.put(manuData.id, manuData);
				// On devices without 3D support, the 3D mode entry is removed from both lists on
				// every pass. Once the loop ends it is gone from the lists but stays in MENU_LIST.
				if (!SkySystemUtil.isSupport3D()) {
					SkyPlayerMenuData sdata = (SkyPlayerMenuData) PlayerApplication.MENU_LIST
							.get("SKY_CFG_TV_3D_MODE");
					PlayerApplication.ONLINE_MENU_LIST.remove(sdata);
					PlayerApplication.LOCAL_MENU_LIST.remove(sdata);
				}
			}
		}
		// The new EventHandler instance is not stored here.
		new EventHandler();
	}

	/**
	 * Action 0 (ACTION_DOWN) sets ENABLE_MOUSE_KEY and action 1 (ACTION_UP) clears it. Other
	 * actions leave it as it is. Every event is also passed to MyMouseEvent for offset tracking.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		SkyLogger.d("ZC", ">ZC<  onTouchEvent  onTouchEvent =" + event.getAction());
		switch (event.getAction()) {
		case 0:
			PlayerApplication.ENABLE_MOUSE_KEY = true;
			break;

		case 1:
			PlayerApplication.ENABLE_MOUSE_KEY = false;
			break;
		}
		MyMouseEvent.getInstance().getOffset(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Only hover-move events are consumed. A hover whose y is greater than 1130 also shows the
	 * play status bar. All other hover actions return false and pass on.
	 */
	private void regPlayerOnTouch() {
		PlayerApplication.mainLayout.setOnHoverListener(new View.OnHoverListener() {
			@Override
			public boolean onHover(View v, MotionEvent event) {
				boolean flag = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_HOVER_MOVE:
					flag = true;
					if (event.getY() > 1130)
						PlayerUIControl.getInstance().showPlayStatus();

					break;
				}

				return flag;
			}
		});
	}

	/**
	 * Resets the per-playback flags the same way a fresh start does, then parses the new intent on
	 * a background thread. firstExit is not reset here.
	 */
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer  onNewIntent");
		sendQuitWakeLock();
		PlayerApplication.ON_RESTART = false;
		PlayerApplication.FIRST_STARTUP = true;
		PlayerApplication.IS_PREVIEW = false;
		PlayerApplication.IS_SUCCESSFUL_PAYMENT = false;
		PlayerApplication.timesA = System.currentTimeMillis();
		PlayerUIControl.IS_CAN_PAUSE = true;
		PlayerUIControl.IS_CAN_SEEK = true;
		PlayerUIControl.IS_CAN_STOP = true;
		new Thread() {
			public void run() {
				initActivity(intent);
			}
		}.start();
	}

	protected void onPause() {
		super.onPause();
		SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer  onPause");
		// Moves FLAG_STOP from 0 to 1 to mark that a pause happened. onCreate and onStop read and
		// advance this flag.
		if (PlayerApplication.FLAG_STOP == 0) {
			PlayerApplication.FLAG_STOP = 1;
		}
		if (PlayerApplication.ENABLE_SHOW_UI) {
			PlayerUIControl.getInstance().hidePlayStatus();
			// Playback is paused here only while an external payment screen is open.
			// onActivityResult clears the flag when that screen returns.
			if (PlayerApplication.IS_START_PAYMENT_APP) {
				SkyPlayer.getInstance().getCommonApi().pause();
			}
		}
	}

	/**
	 * While ENABLE_KEY_DOWN is false every key except BACK is swallowed. BACK and all keys when
	 * enabled go on to the keypad check and then to PlayerApplication.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SkyLogger.d("ZC", ">ZC<  onKeyDown keyCode = " + keyCode);
		if ((PlayerApplication.ENABLE_KEY_DOWN == false)
				&& (keyCode != KeyEvent.KEYCODE_BACK)) {

			return true;
		} else {
			int deviceId = event.getDeviceId();
			// A device id of -1 means no physical device. Such events skip the keypad check and go
			// straight to PlayerApplication.
			if (deviceId != -1) {
				InputDevice device = InputDevice.getDevice(deviceId);
				String name = (device != null) ? device.getName() : "";
				// On this keypad, left and right broadcast hot keys 25 and 24 and are handed to
				// the default handling. They do not reach PlayerApplication.
				if (name.equals("Smart_TV_Keypad")) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						sendHotKey(25);
						return super.onKeyDown(keyCode, event);
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						sendHotKey(24);
						return super.onKeyDown(keyCode, event);
					}
				}
			}
		}
		return PlayerApplication.getInstance().onKeyDown(keyCode);
	}

	/**
	 * Broadcasts the given code in the specialKey extra.
	 */
	private void sendHotKey(int keycode) {
		Intent intent = new Intent();
		intent.setAction("com.android.sky.SendHotKey");
		intent.putExtra("specialKey", keycode);
		sendBroadcast(intent);
	}

	/**
	 * Does something only on its first call. It stops playback, reports the exit, then tears down
	 * either at once or, on error, 2 seconds later from a background thread.
	 */
	public void exitPlayer(boolean isActive, boolean isEnd, boolean isError) {
		if (this.firstExit) {
			PlayerApplication.IS_EXIT_PLAYER = true;
			this.firstExit = false;
			PlayerApplication.ENABLE_KEY_DOWN = false;
			PlayerApplication.timesB = System.currentTimeMillis();
			SkyPlayerCmdSendData.getInstance().uploadLocalPlayTime();
			TVPlayerEvent.getInstance().exit();
			if (PlayerApplication.director != null) {
				// History is written unless playback reached its end or was a preview.
				if (!(isEnd || PlayerApplication.IS_PREVIEW)) {
					PlayerApplication.director.writeInVideoDataBase();
				}

				PlayerApplication.director.stopTimeTask();
				SkyPlayer.getInstance().getCommonApi().stop(isEnd);
				PlayerApplication.director.uploadPlayerInfo(LogConstants.VideoModuleAction.Stop, 0);
			}
			// The state broadcast depends on IS_STOP_API. When it is false, an exit counts as
			// initiative only if isActive is true and the window has focus. For example, isActive
			// true with HAS_FOCUS false gives PASSIVE_EXITED. When IS_STOP_API is true, the state
			// is always INITIATIVE_EXITED.
			if (PlayerApplication.IS_STOP_API == false) {
				if (isActive && PlayerApplication.HAS_FOCUS) {
					SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_INITIATIVE_EXITED);
				} else {
					SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PASSIVE_EXITED);
				}
			} else {
				SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_INITIATIVE_EXITED);
			}
			PlayerApplication.STOP_END = true;

			SkyLogger.d("ZC", ">ZC<   SkyPlayer is exitPlayer");
			if (isError) {
				new Thread() {
					public void run() {
						try {
							Thread.sleep(2000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// With NEED_KILL set, the whole process ends instead of going through the
						// normal teardown in handler case 1.
						if (PlayerApplication.NEED_KILL) {
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						} else {
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					};
				}.start();
			} else {
				// This branch does the same steps as handler case 1 but on the calling thread.
				if (SkyPlayerUtil.toastView != null
						&& SkyPlayerUtil.toastView.isShowing()) {
					SkyPlayerUtil.toastView.dismiss();
				}
				if (PlayerApplication.mainLayout.getParent() != null) {
					PlayerApplication.mainLayout.removeAllViews();
				}
				releasePlayerView();
				finish();
			}
		}
	}

	/**
	 * Puts every static flag back to its default so the next launch in the same process starts
	 * clean. The menu collections become new empty ones, which startupResolverMenuXml fills again.
	 */
	private void releasePlayerView() {
		SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer  releasePlayerView  start");
		SkyPlayerShowViewUtils.getInstance().resetAllViews();
		SkyPlayerEpisodesView.getInstance().release();
		SkyPlayerUtil.getInstance().releaseView();
		PlayerApplication.type = SkyPlayerUtils.SkyPlayerType.IDLE;
		PlayerApplication.NEED_RUN = true;
		PlayerApplication.ENABLE_KEY_DOWN = false;
		PlayerApplication.IS_STOP_API = false;
		PlayerApplication.START_INDEX = 0;
		PlayerApplication.ENABLE_LEFT_KEY_DOWN = true;
		PlayerApplication.ENABLE_RIGHT_KEY_DOWN = true;
		PlayerApplication.ENABLE_MOUSE_KEY = false;
		PlayerApplication.HAS_FOCUS = true;
		PlayerApplication.IS_BUFFERING = false;
		PlayerApplication.NEED_NET = true;
		PlayerApplication.FIRST_STARTUP = true;
		PlayerApplication.ON_RESTART = false;
		PlayerApplication.PLAY_UI_MODE = "";
		PlayerApplication.ONLINE_MENU_LIST = new LinkedList();
		PlayerApplication.LOCAL_MENU_LIST = new LinkedList();
		PlayerApplication.MENU_LIST = new HashMap();
		PlayerApplication.NETWORK_CONNECT = true;
		PlayerApplication.IS_PREVIEW = false;
		PlayerApplication.IS_SUCCESSFUL_PAYMENT = false;
		PlayerApplication.IS_CMD_CONNECT_INIT = false;
		PlayerApplication.IS_START_PAYMENT_APP = false;
		PlayerApplication.ENABLE_SHOW_UI = false;
		PlayerApplication.SAVE_POSITION = "";
		PlayerApplication.SAVE_INSTANCE_STATE = false;
		PlayerUIControl.IS_CAN_PAUSE = true;
		PlayerUIControl.IS_CAN_SEEK = true;
		PlayerUIControl.IS_CAN_STOP = true;
		SkyPlayerUtils.clearPlayerUtils();
		SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer  releasePlayerView  end");
	}

	/**
	 * Counterpart of addActivity in onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().rmvActivity(this);
		SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer  onDestroy");
	}

	/**
	 * exitPlayer reads HAS_FOCUS to choose between initiative and passive exit states.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		PlayerApplication.HAS_FOCUS = hasFocus;
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Returns null without dispatching once exitPlayer has run. The sender name is only logged, as
	 * the text after the last dot. For example, "a.b.C" gives "C", and a name with no dot is kept
	 * whole because lastIndexOf returns -1.
	 */
	public byte[] onHandler(final String fromtarget, final String cmd,
			final byte[] body) {
		byte[] reslut = null;
		if (this.firstExit) {
			String name = fromtarget.substring(fromtarget.lastIndexOf(".") + 1);
			SkyLogger.d("ZC", ">ZC<  onHandler  fromtarget = " + name);
			reslut = SkyPlayerHandler.getInstance().onHandler(cmd, body);
		}
		return reslut;
	}

	protected void onStop() {
		super.onStop();
		SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer  onStop");
		// The player is released only when FLAG_STOP is not 2, a director exists and no exit is
		// under way. Before releasing, the position is remembered so onRestart can reload the
		// item. FLAG_STOP is set back to 0 in every case.
		if (!((PlayerApplication.FLAG_STOP == 2)|| (PlayerApplication.director == null) || PlayerApplication.IS_EXIT_PLAYER)) {
			SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer  onStop +++");
			PlayerApplication.director.setCurrentMemoryPosition();
			PlayerApplication.director.stopTimeTask();
			SkyPlayer.getInstance().getCommonApi().release(false);
			PlayerApplication.ENABLE_SHOW_UI = false;
			SkyPlayerEpisodesView.getInstance().release();
		}
		PlayerApplication.FLAG_STOP = 0;
	}

	/**
	 * Does nothing when there is no director or the screen is still in its first start. Otherwise
	 * it rebuilds the episodes view and shows buffering.
	 */
	protected void onRestart() {
		super.onRestart();
		SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer  onRestart");
		if ((PlayerApplication.director == null) || PlayerApplication.FIRST_STARTUP) {
			return;
		}
		PlayerApplication.ON_RESTART = true;
		SkyPlayerEpisodesView.getInstance().initView(PlayerApplication.mainLayout);
		PlayerApplication.ENABLE_SHOW_UI = true;
		// For an empty or "web" urlType, only LOAD_FLAG is cleared and buffering is shown. Any
		// other urlType loads the current item into the player again.
		if (PlayerApplication.director.playItem.urlType.equals("")
				|| PlayerApplication.director.playItem.urlType.equals("web")) {
			PlayerApplication.LOAD_FLAG = false;
			PlayerUIControl.getInstance().showBufferingView("", "BUFFERING");
		} else {
			PlayerUIControl.getInstance().showBufferingView("", "BUFFERING");
			SkyPlayer.getInstance().getCommonApi().load(PlayerApplication.director.playItem);
		}
	}

	protected void onResume() {
		super.onResume();
		SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer  onResume");
	}

	protected void onStart() {
		super.onStart();
		SkyLogger.d("ZC", ">ZC<  SkyVideoPlayer  onStart");
	}

	public byte[] requestPause(String fromtarget, String cmd, byte[] body) {
		return null;
	}

	/**
	 * Asks the UI handler to stop with message 15 and SkyStopData(false, false, false). The
	 * request code 3 path in onActivityResult passes true as the first argument.
	 */
	public byte[] requestRelease(String fromtarget, String cmd, byte[] body) {
		SkyLogger.d("ZC", ">ZC<  this  is  requestRelease");
		Message msg = new Message();
		msg.what = 15;
		msg.obj = new SkyStopData(false, false, false);
		SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
		return null;
	}

	public byte[] requestResume(String fromtarget, String cmd, byte[] body) {
		return null;
	}

	public byte[] requestStartToForground(String fromtarget, String cmd,
			byte[] body) {
		return null;
	}

	public byte[] requestStartToVisible(String fromtarget, String cmd,
			byte[] body) {
		return null;
	}

	public void onResult(String fromtarget, String cmd, byte[] body) {
	}

	/**
	 * Synchronized so that the onCreate thread and onNewIntent threads parse one at a time while
	 * sharing the list field. An empty list, or a null url at START_INDEX, sends message 1 and
	 * closes the screen.
	 */
	private synchronized void initActivity(Intent intent) {
		list = PlayerApplication.getInstance()
				.parseIntent(intent);
		if (!list.isEmpty()
				&& (list.get(PlayerApplication.START_INDEX).url != null)) {
			try {
				// The loading view shows the start item's name. This thread then polls every 30 ms
				// until onCmdConnectorInit sets IS_CMD_CONNECT_INIT.
				PlayerUIControl.getInstance().showLoadingView("DOWNLOADING",
						list.get(PlayerApplication.START_INDEX).name);
				// wait until the command connector is ready
				while (!PlayerApplication.IS_CMD_CONNECT_INIT) {
					SkyLogger.d("ZC", ">ZC<  this  is  not  IS_CMD_CONNECT_INIT");
					try {
						Thread.sleep(30L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// A session is fetched from the user API only when none is set yet.
				if (SkyPlayer.SESSION.equals("")) {
					SkyPlayer.getInstance().setSession(
							PlayerUIControl.userApi.getSession());
				}
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			SkyLogger.d("ZC", ">ZC<  onCreate Intent is zero ");
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Clears USER_ID and PLATFORM first, so a failed lookup leaves them empty. APP_ID is not
	 * cleared. Called on a background thread before message 2 reloads the item.
	 */
	private void getPayUserID() {
		SkyPlayer.USER_ID = "";
		SkyPlayer.PLATFORM = "";
		try {
			Map<String, Object> aa = PlayerUIControl.userApi.getAccoutInfo();
			if (aa != null) {
				if (PlayerApplication.director.playItem.urlType.equals("iqiyi")) {
					SkyPlayer.USER_ID = HCOnlineProcess.getInstance()
							.getTpToken(
									PlayerUIControl.userApi
											.getToken("ACCESS"));
				} else {
					// external_info is parsed as a JSON list of maps. Each entry whose
					// external_flag matches the account type and whose login value is true sets
					// USER_ID from openId and PLATFORM from accessToken. If several entries match,
					// the last one wins.
					Object obj = aa.get("external_info");
					if (obj != null) {
						List<Map<String, Object>> externals = SkyJSONUtil
								.getInstance()
								.parseObject(
										String.valueOf(obj),
										new TypeReference<List<Map<String, Object>>>() {
										});
						if ((externals != null) && !externals.isEmpty()) {
							for (Map<String, Object> external : externals) {
								if ((external != null)
										&& SkyUserApi.AccountType.qq
												.toString()
												.equals(external
														.get("external_flag"))) {
									Object logObj = external.get("login");
									if ((logObj != null) && ((Boolean) logObj)) {
										SkyPlayer.USER_ID = (String) external
												.get("openId");
										SkyPlayer.PLATFORM = (String) external
												.get("accessToken");
										SkyPlayer.APP_ID = SkyUserApi
												.getAppId();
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
		// Only whether USER_ID is non-empty is logged, not its value.
		SkyLogger.d("ZC", ">ZC<  getUserID USER_ID set = "
				+ (SkyPlayer.USER_ID != null && !SkyPlayer.USER_ID.isEmpty()));
	}

	/**
	 * Builds a horizontal row of buttons on mainLayout, each calling one player API directly:
	 * start, pause, seek to 8888, next, previous, release, stop message 15, and list names.
	 * Orientation 0 is horizontal in LinearLayout.
	 */
	public void testUI() {
		LinearLayout testLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		testLayout.setLayoutParams(lp);
		testLayout.setOrientation(0x0);
		PlayerApplication.mainLayout.addView(testLayout);

		Button t1 = new Button(this);
		t1.setText("play");
		t1.setFocusable(true);
		t1.setTextSize(30f);
		t1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SkyPlayer.getInstance().getCommonApi().start();
			}
		});
		testLayout.addView(t1);

		Button t2 = new Button(this);
		t2.setText("pause");
		t2.setFocusable(true);
		t2.setTextSize(30f);
		t2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SkyPlayer.getInstance().getCommonApi().pause();
			}
		});
		testLayout.addView(t2);

		Button t3 = new Button(this);
		t3.setText("seek");
		t3.setFocusable(true);
		t3.setTextSize(30f);
		t3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SkyPlayer.getInstance().getCommonApi().seek(8888);
			}
		});
		testLayout.addView(t3);

		Button t4 = new Button(this);
		t4.setText("next");
		t4.setFocusable(true);
		t4.setTextSize(30f);
		t4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PlayerApplication.director.stopTimeTask();
				SkyPlayer.getInstance().getCommonApi().release(false);
				SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
			}
		});
		testLayout.addView(t4);

		Button t5 = new Button(this);
		t5.setText("last");
		t5.setFocusable(true);
		t5.setTextSize(30f);
		t5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PlayerApplication.director.stopTimeTask();
				SkyPlayer.getInstance().getCommonApi().release(false);
				SkyPlayer.getInstance().getCommonApi().playLastPlayerItem();
			}
		});
		testLayout.addView(t5);

		Button t6 = new Button(this);
		t6.setText("release");
		t6.setFocusable(true);
		t6.setTextSize(30f);
		t6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SkyPlayer.getInstance().getCommonApi().release(false);
			}
		});
		testLayout.addView(t6);

		Button t7 = new Button(this);
		t7.setText("stop");
		t7.setFocusable(true);
		t7.setTextSize(30f);
		t7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = 15;
				msg.obj = new SkyStopData(true, false, false);
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
			}
		});
		testLayout.addView(t7);

		Button t8 = new Button(this);
		t8.setText("getList");
		t8.setFocusable(true);
		t8.setTextSize(30f);
		t8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LinearLayout listLayout = new LinearLayout(Player.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				listLayout.setLayoutParams(lp);
				listLayout.setOrientation(0x1);
				PlayerApplication.mainLayout.addView(listLayout);

				// The play list is read by integer keys 0 through size-1, and each name is added
				// to a vertical column (orientation 1).
				HashMap<Integer, SkyPlayerItem> list = SkyPlayer.getInstance().getCommonApi().getPlayList();
				for (int i = 0; i < list.size(); i++) {
					TextView tv = new TextView(Player.this);
					tv.setText(list.get(i).name);
					tv.setTextSize(20f);
					tv.setTextColor(android.graphics.Color.BLACK);
					listLayout.addView(tv);
				}
			}
		});
		testLayout.addView(t8);

		testLayout.requestFocus();
	}

}
