// Stand-in for the maker's web SDK: a music track.
package com.obbetia.webSDK.webservice.resource;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class Music {
	public String id;
	public String title;
	public String url;
	public String singer;
	public String singer_picture;
	public String thumb;
	public String lrc;
	public String category_id;

	/** The set fields as a JSON condition, e.g. {"category_id":"7"}. */
	public String toCondition() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		try {
			for (Field f : Music.class.getFields()) {
				if (f.get(this) != null) {
					map.put(f.getName(), (String) f.get(this));
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return JSON.toJSONString(map);
	}
}
