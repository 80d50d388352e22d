// Stand-in for the Tencent player's CGI servers (server time, play info, player config) and its live poll, answered from the catalogue.
package com.obbetia.webSDK.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

/**
 * Play ids: "<title id>_<episode>" for a title with a qq source, "live_<programme id>" for a live
 * programme. Every title offers the definitions up to fhd, a 4K title uhd as well; a paid title is
 * only ever played as a preview (nothing is bought here). The media file is the served clip
 * /video/<vid>.mp4.
 */
final class QqRoutes {
	/** The definitions, lowest first, with their frame heights. */
	private static final String[] DEFINITIONS = { "msd", "sd", "hd", "shd", "fhd", "uhd" };
	private static final int[] HEIGHTS = { 270, 360, 540, 720, 1080, 2160 };

	private QqRoutes() {
	}

	/** Answers the endpoint; false when the path is not one of this vendor's. */
	static boolean handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		JSONObject reply;
		switch (path) {
		case "/checktime":
			reply = new JSONObject(true);
			reply.put("s", "o");
			reply.put("t", System.currentTimeMillis() / 1000);
			break;
		case "/getformat":
			reply = playerConfig();
			break;
		case "/getvinfo":
			reply = videoInfo(String.valueOf(q.get("vid")), q.get("defn"), "1".equals(q.get("logo")));
			break;
		case "/i-tvbin/qtv_video/live_details/live_polling":
			reply = livePoll(String.valueOf(q.get("pid")));
			break;
		default:
			return false;
		}
		ReplacementServer.send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
		return true;
	}

	/**
	 * The player config: the play-info CGIs are on this server, and the play reports are on (they
	 * go to the statistics service).
	 */
	private static JSONObject playerConfig() {
		JSONObject config = new JSONObject(true);
		config.put("vinfo_server", ReplacementServer.address());
		config.put("is_allow_new_report", true);
		JSONObject r = new JSONObject(true);
		r.put("player_config", config);
		return r;
	}

	/**
	 * The play info of a vid in the asked definition: the offered one nearest below it (the lowest
	 * when it names none), the list of definitions, and the file's address with its key.
	 */
	private static JSONObject videoInfo(String vid, String defn, boolean logo) {
		JSONObject title;
		String type;
		boolean paid = false, uhd = false;
		if (vid.startsWith("live_")) {
			title = ReplacementServer.find("programs", vid.substring(5));
			if (title != null && !"qq".equals(title.getString("url_type"))) {
				title = null;
			}
			type = title == null ? null : title.getString("category");
		} else {
			int u = vid.lastIndexOf('_');
			title = u < 0 ? null : ReplacementServer.find("media", vid.substring(0, u));
			if (title != null && (!hasQqSource(title) || !episodeOf(title, vid.substring(u + 1)))) {
				title = null;
			}
			type = title == null ? null : title.getString("category_id");
			paid = title != null && title.getIntValue("is_pay") == 1;
			uhd = title != null && "1".equals(title.getString("is4K"));
		}
		if (title == null) {
			JSONObject r = new JSONObject(true);
			r.put("s", "f");
			r.put("em", 404);
			r.put("msg", "no such video");
			return r;
		}
		int offered = uhd ? DEFINITIONS.length : DEFINITIONS.length - 1;
		int selected = Math.max(0, Math.min(Arrays.asList(DEFINITIONS).indexOf(defn), offered - 1));
		JSONObject[] formats = new JSONObject[offered];
		for (int i = 0; i < offered; i++) {
			formats[i] = new JSONObject(true);
			formats[i].put("id", i + 1);
			formats[i].put("name", DEFINITIONS[i]);
			formats[i].put("sl", i == selected ? 1 : 0);
		}
		int height = HEIGHTS[selected], width = height * 16 / 9;
		long now = System.currentTimeMillis() / 1000;
		JSONObject v = new JSONObject(true);
		v.put("vid", vid);
		v.put("br", String.valueOf(width * height * 2 / 1000));
		v.put("ti", title.getString("title"));
		v.put("vw", width);
		v.put("vh", height);
		v.put("fs", ReplacementServer.mediaFile("sample.mp4").length);
		v.put("ch", paid ? 1 : 0);
		// 2: the whole film; 1: a preview.
		v.put("st", paid ? 1 : 2);
		v.put("type", Integer.parseInt(type));
		v.put("fn", vid + ".mp4");
		v.put("fvkey", ReplacementServer.md5((vid + "/" + DEFINITIONS[selected] + "/" + now).getBytes(StandardCharsets.UTF_8)));
		v.put("level", "0");
		if (logo) {
			// The watermark in the frame's top right corner, in frame pixels.
			JSONObject l = new JSONObject(true);
			l.put("w", width / 8);
			l.put("h", width / 24);
			l.put("x", width - width / 8 - width / 32);
			l.put("y", height / 18);
			l.put("show", 1);
			v.put("ll", wrap("li", l));
		}
		JSONObject cdn = new JSONObject(true);
		cdn.put("url", "http://" + ReplacementServer.address() + "/video/");
		cdn.put("dt", 2);
		cdn.put("vt", 1);
		v.put("ul", wrap("ui", cdn));
		JSONObject r = new JSONObject(true);
		r.put("s", "o");
		r.put("dltype", 1);
		r.put("fl", wrap("fi", (Object[]) formats));
		r.put("vl", wrap("vi", v));
		return r;
	}

	private static boolean hasQqSource(JSONObject title) {
		for (Object s : title.getJSONArray("sources")) {
			if ("qq".equals(((JSONObject) s).getString("url_type"))) {
				return true;
			}
		}
		return false;
	}

	private static boolean episodeOf(JSONObject title, String episode) {
		return episode.matches("[0-9]+") && Integer.parseInt(episode) >= 1
				&& Integer.parseInt(episode) <= Math.max(1, title.getIntValue("episodes"));
	}

	private static JSONObject wrap(String key, Object... items) {
		JSONObject o = new JSONObject(true);
		JSONArray a = new JSONArray();
		for (Object item : items) {
			a.add(item);
		}
		o.put(key, a);
		return o;
	}

	/**
	 * The live state of a programme (pid "live_<id>") and the seconds until it next changes (at most
	 * a minute), after which the player asks again.
	 */
	private static JSONObject livePoll(String pid) {
		JSONObject p = pid.startsWith("live_") ? ReplacementServer.find("programs", pid.substring(5)) : null;
		JSONObject r = new JSONObject(true);
		if (p == null) {
			r.put("ret", 1);
			r.put("msg", "no such programme");
			return r;
		}
		int status = ReplacementServer.liveStatus(p);
		Calendar c = Calendar.getInstance();
		int now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
		int next = status == 1 ? ReplacementServer.minutes(p.getString("start")) * 60
				: status == 2 ? ReplacementServer.minutes(p.getString("end")) * 60 : 24 * 3600;
		JSONObject data = new JSONObject(true);
		data.put("live_status", status);
		data.put("polling_interval", Math.max(1, Math.min(60, next - now)));
		r.put("ret", 0);
		r.put("data", data);
		return r;
	}
}
