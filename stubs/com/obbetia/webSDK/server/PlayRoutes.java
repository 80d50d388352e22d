// Stand-in for the video vendors' play servers (Mirono content service, Sohu play address, the resolver plugin's page parser and plugin files), answered from the catalogue.
package com.obbetia.webSDK.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Episode k of a title is "<title id>_<k>"; its media files are /video/<vid>_<definition>.mp4. Web
 * pages of episodes are http://<this server>/page/<vid>.html.
 */
final class PlayRoutes {
	private PlayRoutes() {
	}

	/** Answers the endpoint; false when the path is not one of this vendor's. */
	static boolean handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		if (path.startsWith("/plugin/")) {
			pluginFile(ex, path.substring(8));
			return true;
		}
		switch (path) {
		case "/mirono/playurl":
			json(ex, contentUrl(q.get("id"), q.get("url"), q.get("url_type"), ReplacementServer.num(q.get("seg"))));
			return true;
		case "/mirono/liveurl":
			JSONObject p = ReplacementServer.find("programs", String.valueOf(q.get("id")));
			json(ex, p == null ? status("1") : played("http://" + ReplacementServer.address() + "/video/live_" + p.getString("id") + ".mp4", null));
			return true;
		case "/sohu/play":
			String file = sohuFile(q.get("sid"), q.get("vid"), q.get("definition"));
			if (file == null) {
				ReplacementServer.send(ex, 404, "text/plain", new byte[0]);
			} else {
				ex.getResponseHeaders().set("Location", "http://" + ReplacementServer.address() + "/video/" + file);
				ReplacementServer.send(ex, 302, "text/plain", new byte[0]);
			}
			return true;
		case "/parser/resolve":
			json(ex, resolve(String.valueOf(q.get("url"))));
			return true;
		default:
			return false;
		}
	}

	private static void json(HttpExchange ex, JSONObject reply) throws IOException {
		ReplacementServer.send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject status(String status) {
		JSONObject r = new JSONObject(true);
		r.put("status", status);
		return r;
	}

	private static JSONObject played(String url, String adinfo) {
		JSONObject r = status("0");
		r.put("url", url);
		r.put("adinfo", adinfo);
		r.put("adDuration", "0");
		return r;
	}

	/** The title's source of that url type, or its first Mirono or Sohu one when none is named. */
	private static String contentType(JSONObject m, String urlType) {
		for (Object o : m.getJSONArray("sources")) {
			String t = ((JSONObject) o).getString("url_type");
			if (urlType == null ? t.equals("mirono") || t.equals("v_sohu") : t.equals(urlType)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * The Mirono content service: the play address of episode seg (or of the episode whose catalogue
	 * url is given) of a title with a Mirono or Sohu source. Mirono films come as a play info for the
	 * ad SDK, which here puts no ad in front; Sohu films as the Sohu player's video param. Status 1
	 * for a title or episode not offered, 103 for a paid title (nothing is bought here).
	 */
	private static JSONObject contentUrl(String id, String url, String urlType, int seg) {
		JSONObject m = ReplacementServer.find("media", String.valueOf(id));
		String type = m == null ? null : contentType(m, urlType);
		if (type == null) {
			return status("1");
		}
		int episodes = Math.max(1, m.getIntValue("episodes"));
		int k = seg;
		for (int i = 1; k <= 0 && i <= episodes; i++) {
			if (ReplacementServer.playUrl(type, m.getString("id"), i).replace("{server}", ReplacementServer.address()).equals(url)) {
				k = i;
			}
		}
		if (k <= 0 || k > episodes) {
			return status("1");
		}
		if (m.getIntValue("is_pay") == 1) {
			return status("103");
		}
		if (type.equals("v_sohu")) {
			return played(ReplacementServer.playUrl(type, m.getString("id"), k), null);
		}
		String info = "<playinfo play_url=\"http://" + ReplacementServer.address() + "/video/" + m.getString("id") + "_" + k + ".mp4\"/>";
		return played(info, info);
	}

	/** The media file of a Sohu video in one of the definitions its title offers; null if none. */
	private static String sohuFile(String sid, String vid, String definition) {
		JSONObject m = ReplacementServer.find("media", String.valueOf(sid));
		if (m == null || contentType(m, "v_sohu") == null || vid == null || !vid.startsWith(sid + "_")) {
			return null;
		}
		int k = ReplacementServer.num(vid.substring(sid.length() + 1));
		if (k < 1 || k > Math.max(1, m.getIntValue("episodes"))) {
			return null;
		}
		String codes = JSON.parseObject(ReplacementServer.playUrl("v_sohu", sid, k)).getString("definition");
		return Arrays.asList(codes.split(",")).contains(definition) ? vid + "_" + definition + ".mp4" : null;
	}

	/**
	 * The page parser the resolver plugin asks: the play addresses (LD, SD, HD) of the episode a web
	 * page shows. Code 1 for a page of another site, 2 for a page that shows no video of the catalogue.
	 */
	private static JSONObject resolve(String page) {
		JSONObject r = new JSONObject(true);
		String prefix = "http://" + ReplacementServer.address() + "/page/";
		if (!page.startsWith(prefix) || !page.endsWith(".html")) {
			r.put("code", 1);
			return r;
		}
		String vid = page.substring(prefix.length(), page.length() - 5);
		int u = vid.lastIndexOf('_');
		JSONObject m = u < 0 ? null : ReplacementServer.find("media", vid.substring(0, u));
		int k = u < 0 ? 0 : ReplacementServer.num(vid.substring(u + 1));
		if (m == null || k < 1 || k > Math.max(1, m.getIntValue("episodes"))) {
			r.put("code", 2);
			return r;
		}
		r.put("code", 0);
		r.put("name", m.getString("title"));
		for (String d : new String[] { "ld", "sd", "hd" }) {
			r.put(d, "http://" + ReplacementServer.address() + "/video/" + vid + "_" + d + ".mp4");
		}
		return r;
	}

	/** A plugin file of the upgrade list; a Range "bytes=N-" request gets the rest from byte N. */
	private static void pluginFile(HttpExchange ex, String name) throws IOException {
		byte[] file = ReplacementServer.mediaFile(name);
		if (file == null) {
			ReplacementServer.send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null || !range.matches("bytes=[0-9]+-")) {
			ReplacementServer.send(ex, 200, "application/octet-stream", file);
			return;
		}
		int from = ReplacementServer.num(range.substring(6, range.length() - 1));
		if (from >= file.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
			ReplacementServer.send(ex, 416, "text/plain", new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
		ReplacementServer.send(ex, 206, "application/octet-stream", Arrays.copyOfRange(file, from, file.length));
	}
}
