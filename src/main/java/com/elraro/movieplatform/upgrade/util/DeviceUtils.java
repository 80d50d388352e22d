/*
 * Maps a device name to a readable device label through a fixed table of case-insensitive
 * substring keys filled once at class load.
 */
package com.elraro.movieplatform.upgrade.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeviceUtils {

	public static Map<String, String> deviceMap = new HashMap<String, String>();

	/**
	 * Every key is lowercased and tested as a substring of the lowercased name, and the longest
	 * matching key wins. For a name containing both 'letv' and 'letvx', 'letvx' (5 characters)
	 * beats 'letv' (4). Between equal-length matches, the first in HashMap iteration order is
	 * kept. Returns null for a null or empty name or when no key matches.
	 */
	public static String getRealName(String deviceName) {
		String deviceRealName = null;
		if (deviceName != null && !"".equals(deviceName)) {
			int matchedLength = -1;
			Iterator iter = deviceMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = entry.getKey().toString().toLowerCase();
				if (key.length() > matchedLength
						&& deviceName.toLowerCase().contains(key)) {
					deviceRealName = entry.getValue().toString();
					matchedLength = key.length();
				}
			}
		}

		return deviceRealName;
	}

	static {
		// Keys may be mixed case or contain spaces because getRealName lowercases them before
		// matching.
		deviceMap.put("mele", "迈乐盒子");
		deviceMap.put("Letvx", "乐视电视");
		deviceMap.put("letv", "乐视盒子");
		deviceMap.put("amlogic8726mx", "乐视盒子");
		deviceMap.put("devbuilder", "乐视盒子");
		deviceMap.put("mygica", "美如画盒子");
		deviceMap.put("i5d", "我播盒子");
		deviceMap.put("mitv", "小米电视");
		deviceMap.put("mibox", "小米盒子");
		deviceMap.put("aliyun", "阿里云盒子");
		deviceMap.put("obbetia", "创维电视");
		deviceMap.put("konka", "康佳电视");
		deviceMap.put("tcl", "TCL电视");
		deviceMap.put("hisense", "海信电视");
		deviceMap.put("wasu", "华数盒子");
		deviceMap.put("i71", "爱奇艺盒子");
		deviceMap.put("diyomate", "迪优美特");
		deviceMap.put("magicbox", "天猫魔盒");
		deviceMap.put("tianyun", "天敏盒子");
		deviceMap.put("10moons", "天敏盒子");
		deviceMap.put("lcd1server", "创维电视");
		deviceMap.put("full aosp on godbox", "海美迪盒子");
		deviceMap.put("hiandroid", "海美迪盒子");
		deviceMap.put("himedia", "海美迪盒子");
		deviceMap.put("histbandroid", "海美迪盒子");
		deviceMap.put("s1001", "飞看盒子");
		deviceMap.put("ubuntu", "飞看盒子");
		deviceMap.put("geeya_ott_v", "金亚智能盒");
		deviceMap.put("b-200", "百度影棒");
		deviceMap.put("led50k600x3d", "海信电视");
		deviceMap.put("softwinerevb", "糖豆盒子");
		deviceMap.put("tp mini", "TPmini");
		deviceMap.put("aftb", "FireTV");
		deviceMap.put("mbx reference board", "完美星空");
		deviceMap.put("dm100", "大麦盒子");
		deviceMap.put("ninss", "英菲克盒子");
	}

}
