/*
 * Reports player actions as TVEventInfo broadcasts, but only while the current play item's urlType
 * is "qq". init reads the play item from PlayerApplication.director, parses its url JSON into
 * SkyQQData and caches vid and cid. Each report method builds a map of cid and vid plus its own
 * fields, compiles the map to JSON into the event's data field, and submits it. init must run
 * before the report methods, because urlType starts as "" and nothing is sent until init sets it.
 * pause stores a timestamp that resume uses to report how long playback was paused.
 */
package com.elraro.player.upload.third;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.framework.player.qq.SkyQQData;
import com.elraro.player.PlayerApplication;
import com.elraro.player.framework.SkyPlayerDirector;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放上报第三方
 */
public class TVPlayerEvent {
	private static TVPlayerEvent instance = null;

	/**
	 * Creates the single instance lazily; the class lock keeps two threads from both creating one.
	 */
	public static TVPlayerEvent getInstance() {
		synchronized (TVPlayerEvent.class) {
			if (instance == null) {
				instance = new TVPlayerEvent();
			}
		}
		return instance;
	}

	private TVPlayerEvent() {
		
	}

	public void init(){
		// Each call overwrites urlType; for a non-qq item, vid and cid keep their earlier values,
		// but every report method checks urlType first, so they are not sent.
		urlType = PlayerApplication.director.playItem.urlType;
		if(urlType.equals("qq")){
			SkyQQData data = new SkyQQData();
			data = SkyJSONUtil.getInstance().parseObject(
					PlayerApplication.director.playItem.url, SkyQQData.class);
			vid = data.vid;
			cid = data.cid;
		}
	}
	
	private String vid = "";
	private String cid = "";
	private String urlType = "";

	/**
	 * 弹出菜单
	 */
	public void clickMenu() {
		if(urlType.equals("qq")){
			TVEventInfo action = new TVEventInfo();
			action.event_id = "player_menu_layer_show";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cid", cid);
			map.put("vid", vid);
			action.data = SkyJSONUtil.getInstance().compile(map);
			TVEventInfo.submitInfo(action);
		}
	}

	/**
	 * Wall-clock time of the last pause() report; it stays 0 until pause runs.
	 */
	private long timeP = 0;

	/**
	 * 暂停
	 */
	public void pause() {
		if(urlType.equals("qq")){
			// Recorded before sending so that a later resume() can report the length of this
			// pause.
			timeP = System.currentTimeMillis();
			TVEventInfo action = new TVEventInfo();
			action.event_id = "player_pause";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cid", cid);
			map.put("vid", vid);
			// ofs is the director's position integer-divided by 1000, so 65432 becomes 65.
			map.put("ofs", SkyPlayerDirector.position / 1000);
			action.data = SkyJSONUtil.getInstance().compile(map);
			TVEventInfo.submitInfo(action);
		}
	}

	/**
	 * 恢复
	 */
	public void resume() {
		if(urlType.equals("qq")){
			TVEventInfo action = new TVEventInfo();
			action.event_id = "player_resume";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cid", cid);
			map.put("vid", vid);
			map.put("ofs", SkyPlayerDirector.position / 1000);
			// The cast applies to the elapsed milliseconds, and the division comes after it;
			// pausing and resuming 2500 ms later reports 2.
			map.put("pause_time", (int) (System.currentTimeMillis() - timeP) / 1000);
			action.data = SkyJSONUtil.getInstance().compile(map);
			TVEventInfo.submitInfo(action);
		}
	}

	/**
	 * seek
	 */
	public void seek(String type, int value) {
		if(urlType.equals("qq")){
			TVEventInfo action = new TVEventInfo();
			action.event_id = "player_seek";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cid", cid);
			map.put("vid", vid);
			map.put("type", type);
			map.put("value", value);
			map.put("ofs", SkyPlayerDirector.position / 1000);
			action.data = SkyJSONUtil.getInstance().compile(map);
			TVEventInfo.submitInfo(action);
		}
	}

	/**
	 * 切换分辨率
	 */
	public void switchDefinition(String def) {
		if(urlType.equals("qq")){
			TVEventInfo action = new TVEventInfo();
			action.event_id = "player_definition_item_clicked";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cid", cid);
			map.put("vid", vid);
			map.put("def", def);
			action.data = SkyJSONUtil.getInstance().compile(map);
			TVEventInfo.submitInfo(action);
		}
	}

	/**
	 * 播放
	 */
	public void play() {
		if(urlType.equals("qq")){
			TVEventInfo action = new TVEventInfo();
			action.event_id = "player_play";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cid", cid);
			map.put("vid", vid);
			map.put("ofs", SkyPlayerDirector.position / 1000);
			action.data = SkyJSONUtil.getInstance().compile(map);
			TVEventInfo.submitInfo(action);
		}
	}

	/**
	 * 播放结束
	 */
	public void end() {
		if(urlType.equals("qq")){
			TVEventInfo action = new TVEventInfo();
			action.event_id = "player_end";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cid", cid);
			map.put("vid", vid);
			map.put("ofs", SkyPlayerDirector.position / 1000);
			action.data = SkyJSONUtil.getInstance().compile(map);
			TVEventInfo.submitInfo(action);
		}
	}
	/**
	 * 退出
	 */
	public void exit() {
		if(urlType.equals("qq")){
			TVEventInfo action = new TVEventInfo();
			action.event_id = "player_exit";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cid", cid);
			map.put("vid", vid);
			map.put("ofs", SkyPlayerDirector.position / 1000);
			action.data = SkyJSONUtil.getInstance().compile(map);
			TVEventInfo.submitInfo(action);
		}

	}
}
