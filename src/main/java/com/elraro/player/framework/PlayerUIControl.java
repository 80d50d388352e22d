/*
 * Turns player state and playlist data into UI updates. It builds paged episode data for the
 * episodes view and assembles the function menu, either as the shared ONLINE_MENU_LIST or as a
 * four-column A43 menu depending on PLAY_UI_MODE. It also drives the seek bar, the loading and
 * buffering views and short toasts. One lazily created instance caches the resolution list, the
 * resolution label, the Dolby type and a buffering counter: onPlayerState clears these on
 * STATE_PREPARING and refills the resolution data on STATE_PREPARED, and later menu and status
 * calls read what those callbacks stored. Play history is saved on prepare, completion and stop.
 */
package com.elraro.player.framework;

import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerListDataItem;
import com.elraro.framework.player.data.SkyPlayerListItem;
import com.elraro.framework.player.data.SkyPlayerListItemData;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.movieplatform.historydb.HistoryLocalOperator;
import com.elraro.net.api.NetApiForCommon;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdGetFunctionModule;
import com.elraro.player.ui.view.SkyMenuView;
import com.elraro.player.ui.view.SkyPlayerEpisodesView;
import com.elraro.player.ui.view.SkyPlayerShowViewUtils;
import com.elraro.player.ui.view.data.A43_MenuData;
import com.elraro.player.ui.view.data.LeftListItemData;
import com.elraro.player.upload.third.TVPlayerEvent;
import com.elraro.player.utils.SkyPlayerUIText;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCSetData;
import com.elraro.system.data.TCSwitchSetData;
import com.elraro.system.define.SkyConfigDefs;
import com.elraro.user.api.SkyUserApi;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 对播放器的UI布局界面进行可视化数据操作<br>
 * 比如展现显示播放列表界面<br>
 * 比如更新播放进度，缓冲进度信息<br>
 * 以及功能菜单数据的更新
 */
public class PlayerUIControl {

	/** 播放控制是否可用 **/
	public static boolean IS_CAN_PAUSE = true;// 设置暂停
	/**
	 * Of these three flags, only IS_CAN_SEEK is read in this class: showPlayStatus draws the seek
	 * bar only while it is true.
	 */
	public static boolean IS_CAN_SEEK = true;// 设置快进快退
	public static boolean IS_CAN_STOP = true;// 设置停止

	/**
	 * Page sizes for the ordinary episodes view. The playing episode's slot on its page is current
	 * modulo the size, so a current of 35 with 30 per page gives slot 5.
	 */
	public static final int PAGE_COUNT_TV = 30; // 电视剧显示个数
	public static final int PAGE_COUNT_ZONGYI = 6; // 综艺显示个数
	/**
	 * Created on the first getInstance call and reused afterwards, so the cached resolution, Dolby
	 * and buffering fields below carry over between media.
	 */
	private static PlayerUIControl instance;

    /**
     * Static API handles shared by the player; only systemApi is used here, in updateOnlineMenu,
     * so it must be assigned before that method runs.
     */
    public static NetApiForCommon netApi;
    public static TCSystemService systemApi;
    public static SkyUserApi userApi;

	/**
	 * Returns the single shared instance, constructing it the first time it is asked for.
	 */
	public static PlayerUIControl getInstance() {
		if (instance == null) {
			instance = new PlayerUIControl();
		}
		return instance;
	}

	/**
	 * Filled from getResolutionList by getResolutionData, showPlayStatus and showA43MenuUI, and
	 * read by the buffering prompt and both menu builders, so it must be fetched before any of
	 * those run.
	 */
	private SkyPlayerListData resolutionData; // 当前的清晰度列表
	/**
	 * Counts STATE_BUFFERING_START events since the last prepare or the last resolution prompt.
	 */
	private int bufferCount = 0; // 缓冲次数
	/**
	 * An empty value means the label has not been fetched: getResolutionData queries only while it
	 * is empty, and STATE_PREPARING clears it so new media gets a fresh label.
	 */
	private String currentResolution = ""; // 当前的清晰度
	/**
	 * Dolby type cached from the common API. initPlayStatus clears it, showPlayStatus fetches it
	 * lazily, and the text "null" turns the Dolby flag off.
	 */
	private String currentDolbly = ""; // 当前的音效信息

	/** 显示播放列表界面 **/
	public void showPlayList() {
		// A list is built only for online video whose item has a non-empty id and more than one
		// episode; every other case leaves the view untouched.
		switch (PlayerApplication.type) {
		case VIDEO_ONLINE:
			if (!getPlayItem().id.equals("")) {
				if (getPlayItem().total > 1) {// 在线视频且有选集

					// Variety items use PAGE_COUNT_ZONGYI per page, item names, and the programme
					// name as title; series use PAGE_COUNT_TV, listName and a localized title. The
					// last argument to updateEpisodeData is false for variety and true for series.
					if (getPlayItem().zongYi) { // 综艺按每页个数分页	
						
							SkyPlayerListItem item = SkyPlayerCmdGetFunctionModule.getShowPagePlayList(PAGE_COUNT_ZONGYI);
							// An empty page sends nothing, so the view keeps whatever it showed
							// before.
							if (item.list.size() > 0) {
								SkyPlayerListItemData data = new SkyPlayerListItemData();
								data.current_index = item.current % PAGE_COUNT_ZONGYI;
								data.current_page = item.page;
								data.total_count = item.total;
								data.title = getPlayItem().name;
	
								for (int i = 0; i < item.list.size(); i++) {
									SkyPlayerListDataItem mItem = new SkyPlayerListDataItem();
									try {
										
										mItem.content = item.list.get(i).name;;
										mItem.index = item.list.get(i).index;
									} catch (Exception e) {
										e.printStackTrace();
									}
									data.dataList.add(mItem);
								}
								SkyPlayerEpisodesView.getInstance().updateEpisodeData(data,
										false);
							}						
					} else {
						SkyPlayerListItem item = SkyPlayerCmdGetFunctionModule.getShowPagePlayList(PAGE_COUNT_TV);
						if (item.list.size() > 0) {
							SkyPlayerListItemData data = new SkyPlayerListItemData();
							data.current_index = item.current % PAGE_COUNT_TV;
							data.current_page = item.page;
							data.total_count = item.total;
							data.title = SkyPlayerUIText.getTextByKey("SKY_VIDEO_PLAY_LIST");

							for (int i = 0; i < item.list.size(); i++) {
								SkyPlayerListDataItem mItem = new SkyPlayerListDataItem();
								try {
									mItem.content = item.list.get(i).listName;
									mItem.index = item.list.get(i).index;
								} catch (Exception e) {
									e.printStackTrace();
								}
								data.dataList.add(mItem);
							}
							SkyPlayerEpisodesView.getInstance().updateEpisodeData(data,
									true);
						}						
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/** 显示功能所有选项菜单 **/
	public void showMenuUI() {
		switch (PlayerApplication.type) {
		// Live and online video each choose the ordinary menu when PLAY_UI_MODE is empty and the
		// A43 menu otherwise; other types show nothing.
		case LIVE:

			if( PlayerApplication.PLAY_UI_MODE.equals("") ) {
				// updateLiveMenu only edits the shared list, so the list is pushed to the menu
				// view here; updateOnlineMenu pushes it itself.
				updateLiveMenu();			
				SkyMenuView.getInstance().updateFirstMenuData(PlayerApplication.ONLINE_MENU_LIST);
			}
			else {
				// A43 界面菜单
				showA43MenuUI();				
			}
            break;
		case VIDEO_ONLINE:

			if( PlayerApplication.PLAY_UI_MODE.equals("") ) {
				updateOnlineMenu();
			}
			else {
				// A43 界面菜单
				showA43MenuUI();				
			}
            break;
		default:
			break;
		}
	}

	/** 隐藏播放列表界面 **/
	public void hidePlayList() {
		SkyPlayerEpisodesView.getInstance().hiddenView();
	}

	/** 隐藏菜单界面 **/
	public void hideMenuView() {
		// Both menu styles are hidden, since either one may be on screen.
		SkyMenuView.getInstance().hiddenMenu();
		SkyPlayerShowViewUtils.getInstance().hideA43MenuView();
	}

	/** 更新播放列表信息 **/
	public void updatePlayList(int page) {
		// Fetches one page with the same page sizes as showPlayList and replaces the view's items.
		// Null entries are skipped, and only dataList is passed on, so the other fields of data
		// stay at their defaults.
		SkyPlayerListItemData data = new SkyPlayerListItemData();
		List<SkyPlayerItem> list;
		if (getPlayItem().zongYi) {
			list = SkyPlayerCmdGetFunctionModule.getPagePlayList(page,
					PAGE_COUNT_ZONGYI);
		} else {
			list = SkyPlayerCmdGetFunctionModule.getPagePlayList(page,
					PAGE_COUNT_TV);
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null) {
				SkyPlayerListDataItem mItem = new SkyPlayerListDataItem();
				if (getPlayItem().zongYi) {
					mItem.content = list.get(i).name;
				} else {
					mItem.content = list.get(i).listName;
				}
				mItem.index = list.get(i).index;
				data.dataList.add(mItem);
			}
		}
		SkyPlayerEpisodesView.getInstance().refrushContent(data.dataList);
	}

	/**
	 * Synchronized, so state callbacks on this instance run one at a time and the buffering
	 * counter and resolution cache are updated in order.
	 */
	public synchronized void onPlayerState(SkyPlayerParameter.SkyPlayerState state, String reason) {

		switch (state) {
		case STATE_PREPARING:
			// Resetting here makes getResolutionData refetch for the new media and starts the
			// buffering prompt count from zero.
			bufferCount = 0;
			currentResolution = "";
			break;
		case STATE_PREPARED:
			TVPlayerEvent.getInstance().init();
			switch (PlayerApplication.type) {
			case VIDEO_ONLINE:
				// Online video only refreshes the resolution cache. Live also rebuilds its menu
				// entries, which read the source and resolution lists from the live API.
				getResolutionData();
				break;
			case LIVE:
				getResolutionData();
				updateLiveMenu();
				break;
			default:
				break;
			}
			PlayerApplication.ENABLE_SHOW_UI = true;
			
			history();

			break;
		case STATE_BUFFERING_START:
			bufferCount++;
			// Every fifth buffering start resets the counter and may prompt: start 5 prompts,
			// starts 6 to 9 do not, and start 10 prompts again. The toast appears only when
			// resolutions exist and the current one is not at index 0.
			if (bufferCount >= 5) { // 多次缓冲后提示切换清晰度
				bufferCount = 0;
				if (!resolutionData.listResolution.isEmpty()) {
					if (resolutionData.currentResolution != 0) {
						showMiniToast("CLICK_MENU_SWITCH_SOURCE_RESOLUTION");
					}
				}
			}
			// The buffering view is shown on every buffering start, whether or not the prompt
			// fired.
			showBufferingView("", "BUFFERING");
			break;
		case STATE_BUFFERING_PROCESS:
			try {
				// The reason is split as "message#speed", so "A#B" shows A and B. Without a '#',
				// values[1] throws and nothing is shown; a null reason also throws. Both are
				// caught and printed.
				String[] values = reason.split("#");
				showBufferingView(values[0], values[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case STATE_BUFFERING_END:
			// UI display is enabled again only for a non-null reason other than "AD_PLAY"; the
			// status and loading views are hidden in every case.
			if( reason != null ) {
				if( !reason.equals("AD_PLAY") ) {

					// 非广告播放时允许显示UI
					PlayerApplication.ENABLE_SHOW_UI = true;
				}				
			}

			hidePlayStatus();
			hideLoadingView();
			break;
		case STATE_COMPLETED:
		case STATE_STOPED:
			// The seek bar is hidden only when the item is online video. History is saved and both
			// the play list and the menus are hidden for every type.
			PlayerApplication.ENABLE_SHOW_UI = false;
			if (getPlayItem().type == SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE) {
				hidePlayStatus();
			}
			history();
			hidePlayList();
			hideMenuView();
			break;
		default:
			break;
		}
	}

	/**
	 * Every method that reads the play item assumes that PlayerApplication.director and its
	 * playItem are set.
	 */
	private SkyPlayerItem getPlayItem() {
		return PlayerApplication.director.playItem;
	}

	/** 更新播放状态 */
	public void updatePlayStatus(int skyPosition, int position, int buffer) {
		// Updates are dropped while IS_BUFFERING is set. The view receives position before
		// skyPosition.
		if (!PlayerApplication.IS_BUFFERING) {
			SkyPlayerShowViewUtils.getInstance().updateStatusSeekbar(position,
					skyPosition, buffer);
		}
	}

	/** 初始化状态 **/
	public void initPlayStatus(String name, int skyPosition, int position,
			int buffer, SkyPlayerUtils.SkyPlayerType type) {
		// Clearing the Dolby cache makes the next showPlayStatus fetch it again. getResolutionData
		// fills the label only if it is still empty.
		currentDolbly = "";
		getResolutionData();
		SkyPlayerShowViewUtils.getInstance().initPlayStatus(name, type,
				currentResolution, PlayerApplication.PLAY_UI_MODE);
	}

	/** 显示当前的播放状态模块 **/
	public void showPlayStatus() {

		// Drawn only when the duration is known (greater than zero), the item is not live, and
		// seeking is allowed.
		if (SkyPlayerDirector.duration > 0
				&& PlayerApplication.type != SkyPlayerUtils.SkyPlayerType.LIVE) {
			if (IS_CAN_SEEK) {
				// Unlike getResolutionData, this always refetches the list and relabels it, so the
				// label follows any resolution switch.
				resolutionData = SkyPlayerCmdGetFunctionModule
						.getResolutionList();
				if (!resolutionData.listResolution.isEmpty()) {
					// The label is the localized text for the enum name of the entry at
					// currentResolution.
					currentResolution = SkyPlayerUIText
							.getTextByKey(resolutionData.listResolution
									.get(resolutionData.currentResolution).resolution
									.toString());
				}
				if (currentDolbly.equals("")) {
					currentDolbly = SkyPlayer.getInstance().getCommonApi()
							.getDolbyType();
				}
				SkyPlayerShowViewUtils.getInstance().showSeekbarStatus(
						SkyPlayerDirector.duration,
						SkyPlayerDirector.position, currentResolution,
						!currentDolbly.equals("null"));
			}
		}
	}

	/** 隐藏当前的播放状态模块 **/
	public void hidePlayStatus() {
		SkyPlayerShowViewUtils.getInstance().hideSeekbarStatus();
	}

	/** 显示正在缓冲界面 **/
	public void showBufferingView(String message, String speed) {

		// A key with no text entry is shown verbatim. This view and showLoadingView differ only in
		// the boolean they pass: false here, true there.
		String messageText = SkyPlayerUIText.getTextByKey(message);
		String speedText = SkyPlayerUIText.getTextByKey(speed);

		if (messageText.equals("")) {
			messageText = message;
		}

		if (speedText.equals("")) {
			speedText = speed;
		}

		SkyPlayerShowViewUtils.getInstance().showLoadingView(messageText, speedText,
				false, PlayerApplication.PLAY_UI_MODE);
	}

	/** 显示加载界面 **/
	public void showLoadingView(String message, String speed) {
		String messageText = SkyPlayerUIText.getTextByKey(message);
		String speedText = SkyPlayerUIText.getTextByKey(speed);
		if (messageText.equals("")) {
			messageText = message;
		}
		if (speedText.equals("")) {
			speedText = speed;
		}
		SkyPlayerShowViewUtils.getInstance().showLoadingView(messageText, speedText,
				true, PlayerApplication.PLAY_UI_MODE);
	}

	/** 隐藏加载或者缓冲界面 **/
	public void hideLoadingView() {
		SkyPlayerShowViewUtils.getInstance().hideLoadingView();
	}

	/** 显示简短提示消息 **/
	public void showMiniToast(String message) {
		String messageText = SkyPlayerUIText.getTextByKey(message);
		if (messageText.equals("")) {
			messageText = message;
		}
		// Code 12 is posted to UIHandler, which decides how to show it. Posting hands the toast to
		// the handler's thread from whichever thread calls this.
		Message msg = new Message();
		msg.what = 12;
		msg.obj = messageText;
		SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
	}

	public void history() {
		// Only items marked needHistory are saved. The record is rebuilt from the play item's
		// bytes instead of passing the live object, and PLAY_UI_MODE is stored with it.
		if (getPlayItem().needHistory) {
			SkyPlayerItem item = new SkyPlayerItem(getPlayItem().toBytes());
			HistoryLocalOperator.getInstance(PlayerApplication.context)
					.addOrUpdateLocalHistory(PlayerApplication.PLAY_UI_MODE, item);
		}

	}

	/**
	 * Example: 3,725,000 ms gives 3725 s, seconds 5, minutes 62 % 60 = 2, hours 1, which formats
	 * as "01:02:05". Hours are not wrapped, so 360,000,000 ms prints "100:00:00".
	 */
	public String stringForTime(int timeMs) {
		StringBuilder mFormatBuilder = null;
		Formatter mFormatter = null;
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds)
				.toString();

	}

	/**
	 * Queries only while the label is empty. An empty list leaves the label empty, so the next
	 * call queries again. Exceptions are printed and swallowed, which keeps the previous values.
	 */
	public void getResolutionData() {
		try {
			if (currentResolution.equals("")) {
				resolutionData = SkyPlayerCmdGetFunctionModule
						.getResolutionList();
				if (!resolutionData.listResolution.isEmpty()) {
					currentResolution = SkyPlayerUIText
							.getTextByKey(resolutionData.listResolution
									.get(resolutionData.currentResolution).resolution
									.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示 A43 要求的菜单 第一列：选集列表数据 第二列：清晰度数据 第三列：跳过片头片尾（有片头或片尾时才显示） 第四列：显示模式
	 *
	 */
	public void showA43MenuUI() {

		// Each column is filled only when its condition holds, and untouched columns keep
		// A43_MenuData's defaults.
		A43_MenuData menuData = new A43_MenuData();

		// Variety items are paged by 4 and series by 20, with the slot taken modulo that size, so
		// a series at current 45 gets slot 5.
		if (getPlayItem().total > 1) { // 有选集
			SkyPlayerListItem item; // 集数列表

			if (getPlayItem().zongYi) {

				menuData.setTitle(getPlayItem().name, "");

				item = SkyPlayerCmdGetFunctionModule.getShowPagePlayList(4);
				menuData.setCurrentIndex(item.current % 4);

			} else {
				menuData.setTitle("剧集", "");

				item = SkyPlayerCmdGetFunctionModule.getShowPagePlayList(20);
				menuData.setCurrentIndex(item.current % 20);
			}

			// 根据类型显示不同的列表
			menuData.setZongYi(getPlayItem().zongYi);
			menuData.setTotalCount(item.total);
			menuData.setCurrentPage(item.page);

			SkyLogger.d("ZC", ">ZC<  updatePlayList list size ="
					+ item.list.size());
			for (int i = 0; i < item.list.size(); i++) {
				SkyPlayerItem mItem = item.list.get(i);

				String mListName;
				// The display name falls back to the item name when listName is empty.
				if (!mItem.listName.equals("")) {
					mListName = mItem.listName;
				} else {
					mListName = mItem.name;
				}

				LeftListItemData addItem = new LeftListItemData(mListName,
						mItem.index);
				menuData.addData(addItem);
			}

		}

		// The column appears only if the cached list is non-empty. The list is then refetched, and
		// both the names and the selected index come from the fresh copy.
		if (!resolutionData.listResolution.isEmpty()) {

			List<String> dataList = new ArrayList<String>();

			menuData.setTitle1("清晰度");

			resolutionData = SkyPlayerCmdGetFunctionModule.getResolutionList();
			for (int i = 0; i < resolutionData.listResolution.size(); i++) {
				String resolutionName = SkyPlayerUIText
						.getTextByKey(resolutionData.listResolution.get(i).resolution
								.toString());

				dataList.add(resolutionName);
			}

			menuData.setList1(dataList);
			menuData.setCurrent_list1_index(resolutionData.currentResolution);
		}

		// 跳过片头片尾
		if (getPlayItem().movieStart > 0 || getPlayItem().movieEnd > 0) {

			menuData.setTitle2("跳过片头片尾");

			List<String> dataList = new ArrayList<String>();

			dataList.add("打开");
			dataList.add("关闭");

			if (SkyPlayerUtils.getJumpStart()) {
				menuData.setCurrent_list2_index(0);
			} else {
				menuData.setCurrent_list2_index(1);
			}

			menuData.setList2(dataList);
		}

		// 显示模式
		if (!getPlayItem().urlType.equals("qq")) {
			menuData.setTitle3("显示模式");

			List<String> dataList = new ArrayList<String>();

			SkyPlayerListData mData = SkyPlayerCmdGetFunctionModule
					.getDisplayModeList();

			dataList.add("最佳");
			dataList.add("全屏");
			dataList.add("4:3");

			switch (mData.currentDisplay) {
			case SKY_CFG_TV_DISPLAY_MODE_AUTO:
				menuData.setCurrent_list3_index(0);
				break;
			case SKY_CFG_TV_DISPLAY_MODE_16_9:
				menuData.setCurrent_list3_index(1);
				break;
			case SKY_CFG_TV_DISPLAY_MODE_4_3:
				menuData.setCurrent_list3_index(2);
				break;
			}

			menuData.setList3(dataList);
		}

		// "child" and "old" pick their own UI types, and any other mode falls back to NORMAL.
		if( PlayerApplication.PLAY_UI_MODE.equals("child") ) {
			menuData.setUIType(A43_MenuData.UIModeType.CHILD);
		}
		else if( PlayerApplication.PLAY_UI_MODE.equals("old") ) {
			menuData.setUIType(A43_MenuData.UIModeType.OLD);
		}
		else {
			menuData.setUIType(A43_MenuData.UIModeType.NORMAL);
		}
		SkyPlayerShowViewUtils.getInstance().showA43MenuView(menuData);
	}

	/**
	 * 更新A43 菜单列表数据
	 * 
	 * @param page 要显示的页
	 */
	public void updateA43MenuData(int page) {

		SkyLogger.d("ZC", ">ZC<  updatePlayList page =" + page);

		// Only the page number and items are set; the title, counts and other columns keep their
		// defaults, and updateA43MenuView decides how they merge. The page sizes 4 and 20 must
		// match showA43MenuUI.
		A43_MenuData menuData = new A43_MenuData();

		List<SkyPlayerItem> list;

		if (getPlayItem().zongYi) {
			list = SkyPlayerCmdGetFunctionModule.getPagePlayList(page, 4);
		} else {
			list = SkyPlayerCmdGetFunctionModule.getPagePlayList(page, 20);
		}

		menuData.setCurrentPage(page);

		SkyLogger.d("ZC", ">ZC<  updatePlayList list size =" + list.size());
		for (int i = 0; i < list.size(); i++) {
			SkyPlayerItem mItem = list.get(i);

			String mListName;
			if (!mItem.listName.equals("")) {
				mListName = mItem.listName;
			} else {
				mListName = mItem.name;
			}

			LeftListItemData addItem = new LeftListItemData(mListName,
					mItem.index);
			menuData.addData(addItem);

		}

		SkyPlayerShowViewUtils.getInstance().updateA43MenuView(menuData);
	}

	/** 在线菜单选项 **/
	public void updateOnlineMenu() {

		// Nothing is edited when the shared list is empty. Each entry is added only if it is
		// absent and removed only if it is present, so repeated calls never duplicate entries.
		// Because several entries go to index 0, a full rebuild ends as play list, resolution,
		// source, display, then the existing items, demo and skip.
		if (PlayerApplication.ONLINE_MENU_LIST.size() > 0) {
			SkyPlayerMenuData playMenu = PlayerApplication.MENU_LIST
					.get("SKY_VIDEO_PLAY_LIST");
			SkyPlayerMenuData switchMenu = PlayerApplication.MENU_LIST
					.get("SKY_VIDEO_SWITCH_SOURCE");
			SkyPlayerMenuData switchResolution = PlayerApplication.MENU_LIST
					.get("SKY_VIDEO_SWITCH_SOURCE_RESOLUTION");
			SkyPlayerMenuData switchDisplay = PlayerApplication.MENU_LIST
					.get("SKY_VIDEO_DISPLAY_MODE");
			SkyPlayerMenuData switchDemo = PlayerApplication.MENU_LIST
					.get("SKY_CFG_TV_DEMO");
			SkyPlayerMenuData switchSkipHeadTail = PlayerApplication.MENU_LIST
					.get("SKY_VIDEO_JUMP_START_END");

			// The display-mode entry is kept only when 3D is off and the urlType is not "qq". A
			// null setting leaves the entry as it was, and the cast assumes an enum setting.
			TCSetData d = systemApi
					.getSetData("SKY_CFG_TV_3D_MODE");
			if( d != null ) {
				TCEnumSetData item = (TCEnumSetData) d;
				if( item.getCurrent().equals( SkyConfigDefs.SKY_CFG_TV_3D_MODE_ENUM_TYPE.SKY_CFG_TV_3D_MODE_OFF.toString() )
						&& !getPlayItem().urlType.equals("qq") ) 
					{
					if (!PlayerApplication.ONLINE_MENU_LIST
							.contains(switchDisplay)) {
						PlayerApplication.ONLINE_MENU_LIST.add(0, switchDisplay);
					}
				} else {
					if (PlayerApplication.ONLINE_MENU_LIST
							.contains(switchDisplay)) {
						PlayerApplication.ONLINE_MENU_LIST
								.remove(switchDisplay);
					}
				}
			}

			if (SkyPlayer.getInstance().getVideoOnlineApi()
					.getPlayerSourceList().size() > 1) {
				if (!PlayerApplication.ONLINE_MENU_LIST.contains(switchMenu)) {
					PlayerApplication.ONLINE_MENU_LIST.add(0, switchMenu);
				}
			} else {
				if (PlayerApplication.ONLINE_MENU_LIST.contains(switchMenu)) {
					PlayerApplication.ONLINE_MENU_LIST.remove(switchMenu);
				}
			}

			// Reads the cached resolution list, so it relies on an earlier fetch such as the one
			// at STATE_PREPARED.
			if (resolutionData.listResolution.size() > 1) {
				if (!PlayerApplication.ONLINE_MENU_LIST
						.contains(switchResolution)) {
					PlayerApplication.ONLINE_MENU_LIST.add(0, switchResolution);
				}
			} else {
				if (PlayerApplication.ONLINE_MENU_LIST
						.contains(switchResolution)) {
					PlayerApplication.ONLINE_MENU_LIST.remove(switchResolution);
				}
			}

			// Quick demo mode is a switch setting: when on, the demo entry is appended at the end,
			// and a null setting leaves it as it was.
			TCSetData data = systemApi.getSetData("SKY_SYSTEM_ENV_QUICK_DEMO_MODE");
			if( data != null ) {
				TCSwitchSetData item = (TCSwitchSetData) data;
				if( item.isOn() ) 
				{
					if (!PlayerApplication.ONLINE_MENU_LIST.contains(switchDemo)) {
						PlayerApplication.ONLINE_MENU_LIST.add(switchDemo);
					}
				} else {
					if (PlayerApplication.ONLINE_MENU_LIST.contains(switchDemo)) {
						PlayerApplication.ONLINE_MENU_LIST.remove(switchDemo);
					}
				}
			}

			if (getPlayItem().movieStart > 0 || getPlayItem().movieEnd > 0) {
				if (!PlayerApplication.ONLINE_MENU_LIST
						.contains(switchSkipHeadTail)) {
					PlayerApplication.ONLINE_MENU_LIST.add(switchSkipHeadTail);
				}
			} else {
				if (PlayerApplication.ONLINE_MENU_LIST
						.contains(switchSkipHeadTail)) {
					PlayerApplication.ONLINE_MENU_LIST
							.remove(switchSkipHeadTail);
				}
			}

			// Uses the same condition as showPlayList, so the play-list entry appears only when
			// that method would show a list.
			if (!getPlayItem().id.equals("") && getPlayItem().total > 1) {// 在线视频且有选集

				if (!PlayerApplication.ONLINE_MENU_LIST.contains(playMenu)) {
					PlayerApplication.ONLINE_MENU_LIST.add(0, playMenu);
				}
			} else {
				if (PlayerApplication.ONLINE_MENU_LIST.contains(playMenu)) {
					PlayerApplication.ONLINE_MENU_LIST.remove(playMenu);
				}
			}
			SkyMenuView.getInstance().updateFirstMenuData(
					PlayerApplication.ONLINE_MENU_LIST);
		}
	}

	/** 直播菜单选项 **/
	public void updateLiveMenu() {
		// Live always drops the play-list entry. The source and resolution entries depend on the
		// live API lists having more than one element. The list is not pushed to the view here.
		if (PlayerApplication.ONLINE_MENU_LIST.size() > 0) {
			SkyPlayerMenuData playMenu = PlayerApplication.MENU_LIST
					.get("SKY_VIDEO_PLAY_LIST");
			SkyPlayerMenuData switchMenu = PlayerApplication.MENU_LIST
					.get("SKY_VIDEO_SWITCH_SOURCE");
			SkyPlayerMenuData switchResolution = PlayerApplication.MENU_LIST
					.get("SKY_VIDEO_SWITCH_SOURCE_RESOLUTION");

			if (PlayerApplication.ONLINE_MENU_LIST.contains(playMenu)) {
				PlayerApplication.ONLINE_MENU_LIST.remove(playMenu);
			}
			if (SkyPlayer.getInstance().getLiveApi().getPlayerSourceList()
					.size() > 1) {
				if (!PlayerApplication.ONLINE_MENU_LIST.contains(switchMenu)) {
					PlayerApplication.ONLINE_MENU_LIST.add(0, switchMenu);
				}
			} else {
				if (PlayerApplication.ONLINE_MENU_LIST.contains(switchMenu)) {
					PlayerApplication.ONLINE_MENU_LIST.remove(switchMenu);
				}
			}
			if (SkyPlayer.getInstance().getLiveApi().getPlayerResolutionList()
					.size() > 1) {
				if (!PlayerApplication.ONLINE_MENU_LIST
						.contains(switchResolution)) {
					PlayerApplication.ONLINE_MENU_LIST.add(0, switchResolution);
				}
			} else {
				if (PlayerApplication.ONLINE_MENU_LIST
						.contains(switchResolution)) {
					PlayerApplication.ONLINE_MENU_LIST.remove(switchResolution);
				}
			}
		}
	}

}
