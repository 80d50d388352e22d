/*
 * Turns launcher interactions into TVEventInfo reports. Each method makes a fresh TVEventInfo with
 * its defaults and sets a fixed event_id. Where the method takes arguments, it puts them into a
 * map, compiles that map to a JSON string in data, and hands the event to TVEventInfo.submitInfo.
 * Beyond the singleton, no state is kept.
 */
package com.elraro.movieplatform.util;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.util.HashMap;
import java.util.Map;

public class TVLauncherEvent {
	private static TVLauncherEvent instance = null;

	private TVLauncherEvent() {
	}

	/**
	 * The null check and creation run under the class lock, so concurrent first calls build only
	 * one instance.
	 */
	public static TVLauncherEvent getInstance() {
		synchronized (TVLauncherEvent.class) {
			if (instance == null) {
				instance = new TVLauncherEvent();
			}
		}
		return instance;
	}
	
	/**
	 * 进入launcher界面
	 */
	public void startHomeLauncher() {
		// No arguments are taken, so data stays null in this report.
		TVEventInfo tvEventInfo = new TVEventInfo();
		tvEventInfo.event_id = "launcher_enter_page";
		TVEventInfo.submitInfo(tvEventInfo);
	}
	
	/**
	 * 点击首页推荐区的点播内容 item
	 * @param position
	 * @param name
	 */
	public void clickHomeEvent(int position, String name) {
		TVEventInfo tvEventInfo = new TVEventInfo();
		tvEventInfo.event_id = "launcher_chosen_clicked";
		// The index and name go in under "module_index" and "module_type", so position 2 with name
		// "movie" reports those two values under those keys.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("module_index", position);
		map.put("module_type", name);
		tvEventInfo.data = SkyJSONUtil.getInstance().compile(map);
		TVEventInfo.submitInfo(tvEventInfo);
	}
	
	/**
	 * 点击历史点播推荐区的 点播item
	 * @param cid
	 */
	public void clickOneHistory(String cid) {
		TVEventInfo tvEventInfo = new TVEventInfo();
		tvEventInfo.event_id = "launcher_history_video_clicked";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cid", cid);
		tvEventInfo.data = SkyJSONUtil.getInstance().compile(map);
		TVEventInfo.submitInfo(tvEventInfo);
	}
	
	/**
	 * 点击直播频道item(chanel：）
	 * @param chanel
	 */
	public void startChannelFromLuancher(String chanel) {
		TVEventInfo tvEventInfo = new TVEventInfo();
		tvEventInfo.event_id = "launcher_channel_clicked";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("channel", chanel);
		tvEventInfo.data = SkyJSONUtil.getInstance().compile(map);
		TVEventInfo.submitInfo(tvEventInfo);
	}
}
