// Stand-in for the vendor's app-define builder: the per-movie parameter string given to the engine (JSON).
package com.velreren.video.appdefine;

import com.alibaba.fastjson.JSONObject;

public final class AppDefineBuilder {
	private static final AppDefineBuilder instance = new AppDefineBuilder();

	public static AppDefineBuilder getInstance() {
		return instance;
	}

	/** param: the video's own app-define value; platform; prv: "1" preview, "0" full, "" not a member title. */
	public String build(String param, String platform, String prv) {
		JSONObject json = new JSONObject();
		json.put("param", param);
		json.put("platform", platform);
		json.put("qy_prv", prv);
		return json.toJSONString();
	}
}
