// Stand-in for the maker's web servers: a small loopback HTTP server answering from /catalogue.json.
package com.obbetia.webSDK.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves the catalogue: category tree, titles and episodes, filters, search, related titles, hot
 * titles, home desktops, live programmes and channels, upgrade checks, the device authorisation
 * (always refused), and per-user history and favourites kept in memory. Images are solid-colour
 * PNGs made per request; videos and upgrade files are the files under the class-path folder /media/.
 * "{server}" in the catalogue's answers becomes this server's address.
 */
public class ReplacementServer {
	private static final String[] IMAGE_KINDS = { "cvm", "chm", "phs", "phm", "phb", "bvm", "bhb", "chb" };
	private static final String T9 = "22233344455566677778889999";

	private static HttpServer server;
	private static String address;
	private static JSONObject catalogue;
	private static final Map<String, List<JSONObject>> history = new HashMap<String, List<JSONObject>>();
	private static final Map<String, List<JSONObject>> favourites = new HashMap<String, List<JSONObject>>();
	private static long nextId = 1;

	public static synchronized String address() {
		if (server == null) {
			try {
				catalogue = JSON.parseObject(new String(read(ReplacementServer.class.getResourceAsStream("/catalogue.json")),
						StandardCharsets.UTF_8), Feature.OrderedField);
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "ReplacementServer");
					t.setDaemon(true);
					return t;
				}));
				s.createContext("/", ReplacementServer::handle);
				// The dispatcher thread takes the daemon flag of the thread that starts it, so that
				// the server never keeps the process alive.
				Thread starter = new Thread(s::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				address = "127.0.0.1:" + s.getAddress().getPort();
				server = s;
			} catch (IOException | InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return address;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
				return;
			}
			if (path.startsWith("/video/") || path.startsWith("/file/")) {
				byte[] file = mediaFile(path.startsWith("/video/") ? "sample.mp4" : path.substring(6));
				if (file == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, path.startsWith("/video/") ? "video/mp4" : "application/octet-stream", file);
				}
				return;
			}
			if (VendorRoutes.handle(ex, path, q)) {
				return;
			}
			Object reply = answer(path, q);
			if (reply == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				String text = JSON.toJSONString(reply).replace("{server}", address);
				send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	private static Object answer(String path, Map<String, String> q) {
		if (path.startsWith("/tmts/")) {
			return playAddress(path.split("/")[2]);
		}
		switch (path) {
		case "/resource/listObjects":
			return listObjects(q.get("id"), num(q.get("page")), num(q.get("size")));
		case "/resource/listSegments":
			return listSegments(q.get("id"), num(q.get("page")), num(q.get("size")), q.get("source"));
		case "/resource/listSources":
			return listSources(q.get("type"), JSON.parseObject(q.get("cond")), q.get("sort"), num(q.get("page")), num(q.get("size")));
		case "/resource/showSource":
			return showSource(records(q.get("type")), q.get("ids"));
		case "/resource/listEnums":
			return listEnums(q.get("id"), q.get("enumsType"));
		case "/resource/listRelations":
			return listRelations(JSON.parseObject(q.get("key")).getString("id"), num(q.get("page")), num(q.get("size")));
		case "/resource/listTops":
			return page("hotSearch".equals(q.get("key")) ? sort(records("media"), "-hot") : new ArrayList<JSONObject>(),
					num(q.get("page")), num(q.get("size")));
		case "/search/searchAC":
			return search(q.get("key"), q.get("cond"), num(q.get("page")), num(q.get("size")));
		case "/movie/home":
			return home(q.get("company"), q.get("model"));
		case "/live/programs":
			return livePrograms(q.get("id"), num(q.get("page")), num(q.get("size")));
		case "/live/detail":
			return liveDetail(q.get("id"));
		case "/user/history/add":
			return addHistory(q.get("uid"), JSON.parseObject(q.get("data")));
		case "/user/history/point":
			return updatePoint(Long.parseLong(q.get("hid")), q.get("point"));
		case "/user/history/delete":
			return delete(history, q.get("uid"), "historyId", Long.parseLong(q.get("hid")));
		case "/user/history/list":
			return userList(history, q.get("uid"), q.get("type"), "lastViewDate", num(q.get("page")), num(q.get("size")));
		case "/user/collection/add":
			return addFavourite(q.get("uid"), JSON.parseObject(q.get("data")));
		case "/user/collection/delete":
			return (long) delete(favourites, q.get("uid"), "collectionId", Long.parseLong(q.get("id")));
		case "/user/collection/list":
			return userList(favourites, q.get("uid"), q.get("type"), "collectionId", num(q.get("page")), num(q.get("size")));
		case "/user/collection/clear":
			delete(favourites, q.get("uid"), "collectionId", 0);
			return true;
		case "/upgrade/movie":
			return movieUpgrades(JSON.parseArray(q.get("modules")));
		case "/upgrade/module":
			return moduleUpgrade(q.get("name"));
		case "/auth/device":
			// The licence check of this device's MAC: nothing is registered, so it always refuses.
			return JSON.parseObject("{\"code\":1,\"msg\":\"refused\"}");
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- catalogue records

	private static List<JSONObject> list(String key) {
		JSONArray a = catalogue.getJSONArray(key);
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (a != null) {
			for (int i = 0; i < a.size(); i++) {
				list.add(a.getJSONObject(i));
			}
		}
		return list;
	}

	static JSONObject find(String key, String id) {
		for (JSONObject o : list(key)) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The answer records of a model type: titles (media), live channels (epgchannel) or music tracks. */
	private static List<JSONObject> records(String type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if ("media".equals(type)) {
			for (JSONObject m : list("media")) {
				list.add(media(m));
			}
		} else if ("epgchannel".equals(type)) {
			for (JSONObject c : list("channels")) {
				list.add(channel(c));
			}
		} else {
			list.addAll(list(type));
		}
		return list;
	}

	private static JSONArray images(String key) {
		JSONArray images = new JSONArray();
		for (String kind : IMAGE_KINDS) {
			JSONObject img = new JSONObject(true);
			img.put("type", kind.substring(0, 1));
			img.put("style", kind.substring(1, 2));
			img.put("size", kind.substring(2, 3));
			img.put("url", "http://{server}/img/" + key + "_" + kind + ".png");
			images.add(img);
		}
		return images;
	}

	/** Corner tags from the title's flags: paid at the left (position 0), else 4K or 3D at the right. */
	private static String superscript(JSONObject m) {
		String tag = m.getIntValue("is_pay") == 1 ? "0:vip" : "1".equals(m.getString("is4K")) ? "1:4k" : "1".equals(m.getString("is3d")) ? "1:3d" : null;
		if (tag == null) {
			return "";
		}
		JSONObject t = new JSONObject(true);
		t.put("position", tag.substring(0, 1));
		t.put("image_url", "http://{server}/img/tag_" + tag.substring(2) + ".png");
		return "[" + t.toJSONString() + "]";
	}

	/** A play url of episode k of a source, in the form the player of its url_type reads. */
	static String playUrl(String urlType, String mid, int k) {
		String vid = mid + "_" + k;
		switch (urlType) {
		case "qq":
			return "{\"vid\":\"" + vid + "\",\"cid\":\"" + mid + "\",\"definition\":\"hd\"}";
		case "iqiyi":
			return "{\"albumId\":\"" + mid + "\",\"tvId\":\"" + vid + "\",\"vId\":\"" + vid + "\",\"definition\":\"2\",\"sourceId\":0}";
		case "v_sohu":
			return "{\"sid\":\"" + mid + "\",\"vid\":\"" + vid + "\",\"cid\":\"" + mid + "\",\"definition\":\"1,21\"}";
		case "web":
			// The episode's web page, which the player's URL resolver plugin parses.
			return "http://{server}/page/" + vid + ".html";
		default:
			return "http://{server}/video/" + vid + ".mp4";
		}
	}

	private static JSONArray sources(JSONObject m, int k, String onlySource) {
		JSONArray sources = new JSONArray();
		for (Object o : m.getJSONArray("sources")) {
			JSONObject s = (JSONObject) o;
			if (onlySource == null || onlySource.equals("") || onlySource.equals(s.getString("source"))) {
				JSONObject v = new JSONObject(true);
				v.put("url", playUrl(s.getString("url_type"), m.getString("id"), k));
				v.put("url_type", s.getString("url_type"));
				v.put("source", s.getString("source"));
				v.put("source_name", s.getString("source_name"));
				// Where the source's intro ends and its outro starts (ms), if the catalogue says.
				v.put("start_playTime", s.getString("start_playTime"));
				v.put("end_playTime", s.getString("end_playTime"));
				sources.add(v);
			}
		}
		return sources.isEmpty() && onlySource != null && !onlySource.equals("") ? sources(m, k, null) : sources;
	}

	/** The full record of a title, its sources pointing at episode 1. */
	private static JSONObject media(JSONObject m) {
		int episodes = Math.max(1, m.getIntValue("episodes"));
		JSONObject r = new JSONObject(true);
		for (String key : new String[] { "id", "title", "description", "year", "area", "classfication", "director", "actor",
				"score", "category_id", "is3d", "is4K", "isDolby", "is_pay", "hot" }) {
			r.put(key, m.get(key));
		}
		r.put("type", "1");
		r.put("third_id", m.getString("id"));
		r.put("images", images(m.getString("id")));
		r.put("sources", sources(m, 1, null));
		r.put("collection", episodes > 1 ? 1 : 0);
		r.put("segment", episodes);
		r.put("total_segment", episodes);
		r.put("current_segment", episodes);
		r.put("superscript", superscript(m));
		if (m.containsKey("price")) {
			JSONObject price = new JSONObject();
			price.put("price", m.getIntValue("price"));
			r.put("prices", price);
		}
		return r;
	}

	private static String episodeTitle(JSONObject m, int k) {
		if ("w".equals(category(m.getString("category_id")).getString("segment"))) {
			// Weekly issues counted from the first Saturday of the title's year, e.g. "20210102期".
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(num(m.getString("year")), Calendar.JANUARY, 1);
			c.add(Calendar.DAY_OF_MONTH, (Calendar.SATURDAY - c.get(Calendar.DAY_OF_WEEK) + 7) % 7 + 7 * (k - 1));
			return String.format("%1$tY%1$tm%1$td期", c);
		}
		return "第" + k + "集";
	}

	private static JSONObject channel(JSONObject c) {
		JSONObject r = new JSONObject(true);
		r.put("id", c.getString("id"));
		r.put("name", c.getString("name"));
		JSONArray urls = new JSONArray();
		for (Object o : c.getJSONArray("sources")) {
			JSONObject s = (JSONObject) o;
			JSONObject u = new JSONObject(true);
			u.put("ch_url", "http://{server}/video/live_" + c.getString("id") + "_" + s.getString("source") + ".mp4");
			u.put("source", s.getString("source"));
			u.put("source_name", s.getString("source_name"));
			urls.add(u);
		}
		r.put("ch_urls", urls);
		return r;
	}

	// ---------------------------------------------------------------- category tree

	private static JSONObject category(String id) {
		JSONObject c = find("categories", id);
		return c == null ? new JSONObject() : c;
	}

	private static boolean inCategory(String categoryId, String ancestor) {
		for (String id = categoryId; id != null && !id.equals("0"); id = category(id).getString("parent")) {
			if (id.equals(ancestor)) {
				return true;
			}
		}
		return false;
	}

	private static List<JSONObject> children(String parent) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : list("categories")) {
			if (parent.equals(c.getString("parent"))) {
				list.add(c);
			}
		}
		return list;
	}

	private static JSONObject style(String image, String segment) {
		JSONObject s = new JSONObject(true);
		s.put("image", image);
		s.put("segment", segment);
		return s;
	}

	private static JSONObject node(String ref) {
		String id = ref.substring(2);
		JSONObject p = new JSONObject(true);
		p.put("id", id);
		if (ref.startsWith("c:")) {
			JSONObject c = category(id);
			p.put("name", c.getString("name"));
			p.put("node_type", c.containsKey("node_type") ? c.getString("node_type") : "cat_s");
			p.put("final_node", 0);
			p.put("images", images("cat_" + id));
			p.put("default_style", style(c.getString("style"), null));
			boolean hasTitles = !filter(records("media"), JSON.parseObject("{\"category_id\":\"" + id + "\"}")).isEmpty();
			p.put("special_tags", "{\"has_filter\":\"" + (hasTitles ? 1 : 0) + "\"}");
		} else if (ref.startsWith("t:")) {
			JSONObject t = find("topics", id);
			p.put("name", t.getString("name"));
			p.put("node_type", t.getString("node_type"));
			p.put("final_node", 0);
			p.put("images", images("topic_" + id));
			p.put("default_style", style(t.getString("style"), null));
		} else {
			JSONObject m = find("media", id);
			JSONObject c = category(m.getString("category_id"));
			p.put("name", m.getString("title"));
			p.put("node_type", "res");
			p.put("final_node", 1);
			p.put("images", images(id));
			p.put("default_style", style(c.getString("style"), "w".equals(c.getString("segment")) ? "w" : "d"));
			p.put("node_attribute", "{\"score\":\"" + m.getString("score") + "\"}");
			p.put("special_tags", "{\"is_play\":\"0\"}");
			p.put("superscript", superscript(m));
		}
		return p;
	}

	/** The children of a node: top channels (no id), sub-categories, the titles of a leaf category, or a topic's titles. */
	private static JSONObject listObjects(String id, int page, int size) {
		List<JSONObject> nodes = new ArrayList<JSONObject>();
		String background = null;
		JSONObject topic = id == null ? null : find("topics", id);
		if (topic != null) {
			for (Object ref : topic.getJSONArray("items")) {
				nodes.add(node("m:" + ref));
			}
			if (topic.getBooleanValue("background")) {
				background = "http://{server}/img/bg_" + id + ".png";
			}
		} else if (id == null || !children(id).isEmpty()) {
			for (JSONObject c : children(id == null ? "0" : id)) {
				nodes.add(node("c:" + c.getString("id")));
			}
		} else {
			for (JSONObject m : list("media")) {
				if (m.getString("category_id").equals(id)) {
					nodes.add(node("m:" + m.getString("id")));
				}
			}
		}
		JSONObject r = page(nodes, page, size);
		r.put("background", background);
		return r;
	}

	private static JSONObject page(List<JSONObject> all, int page, int size) {
		int from = Math.min(all.size(), page * size);
		int to = Math.min(all.size(), from + size);
		JSONObject r = new JSONObject(true);
		r.put("total", all.size());
		r.put("result", new ArrayList<JSONObject>(all.subList(from, to)));
		r.put("finalPage", String.valueOf(to >= all.size()));
		return r;
	}

	// ---------------------------------------------------------------- titles

	private static JSONObject listSegments(String id, int page, int size, String source) {
		JSONObject m = find("media", id);
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (m != null) {
			int episodes = Math.max(1, m.getIntValue("episodes"));
			for (int k = 1; k <= episodes; k++) {
				JSONObject e = new JSONObject(true);
				e.put("id", id);
				e.put("title", m.getString("title") + " " + episodeTitle(m, k));
				e.put("segment_title", episodeTitle(m, k));
				e.put("description", m.getString("description"));
				e.put("images", images(id));
				e.put("sources", sources(m, k, source));
				e.put("collection", k);
				e.put("segment", episodes);
				e.put("total_segment", episodes);
				e.put("is3d", m.getString("is3d"));
				e.put("is4K", m.getString("is4K"));
				e.put("is_pay", m.getIntValue("is_pay"));
				e.put("type", "1");
				list.add(e);
			}
		}
		return page(list, page, size);
	}

	private static List<JSONObject> showSource(List<JSONObject> records, String ids) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String id : ids.split(",")) {
			for (JSONObject r : records) {
				if (id.equals(r.getString("id"))) {
					list.add(r);
				}
			}
		}
		return list;
	}

	private static boolean hasValue(JSONObject r, String key, String value) {
		String v = r.getString(key);
		if (v == null) {
			return false;
		}
		for (String part : v.split("/")) {
			if (part.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** Records matching every condition; "category_id" and "category" (a name) take sub-categories in, empty values match all. */
	private static List<JSONObject> filter(List<JSONObject> records, JSONObject cond) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		next: for (JSONObject r : records) {
			if (cond != null) {
				for (String key : cond.keySet()) {
					String value = cond.getString(key);
					if (value == null || value.equals("")) {
						continue;
					}
					boolean ok;
					if (key.equals("category_id")) {
						ok = inCategory(r.getString("category_id"), value);
					} else if (key.equals("category")) {
						ok = false;
						for (JSONObject c : list("categories")) {
							ok |= value.equals(c.getString("name")) && inCategory(r.getString("category_id"), c.getString("id"));
						}
					} else {
						ok = hasValue(r, key, value);
					}
					if (!ok) {
						continue next;
					}
				}
			}
			list.add(r);
		}
		return list;
	}

	/** Titles matching the condition, in the order of the sort given or else of the condition's "sort" (the filter panel's choice). */
	private static JSONObject listSources(String type, JSONObject cond, String sort, int page, int size) {
		Object condSort = cond == null ? null : cond.remove("sort");
		return page(sort(filter(records(type), cond), sort == null || sort.equals("") ? (String) condSort : sort), page, size);
	}

	/** "-field" sorts descending, "field" ascending, numbers by value; empty keeps catalogue order. */
	private static List<JSONObject> sort(List<JSONObject> list, String sort) {
		if (sort != null && !sort.equals("")) {
			final boolean desc = sort.startsWith("-");
			final String key = desc ? sort.substring(1) : sort;
			Collections.sort(list, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					int c = Double.compare(dbl(a.getString(key)), dbl(b.getString(key)));
					return desc ? -c : c;
				}
			});
		}
		return list;
	}

	private static JSONObject attribute(String name, String attribute, Map<String, String> choices) {
		JSONObject a = new JSONObject(true);
		a.put("attribute_name", name);
		a.put("attribute", attribute);
		JSONArray enums = new JSONArray();
		for (Map.Entry<String, String> e : choices.entrySet()) {
			JSONObject k = new JSONObject(true);
			k.put("key", e.getKey());
			k.put("value", e.getValue());
			enums.add(k);
		}
		a.put("enums", enums);
		return a;
	}

	/** The distinct values of an attribute among the titles, after an "all" choice; years newest first. */
	private static Map<String, String> choices(List<JSONObject> titles, String key) {
		Set<String> values = new LinkedHashSet<String>();
		for (JSONObject m : titles) {
			if (m.getString(key) != null) {
				Collections.addAll(values, m.getString(key).split("/"));
			}
		}
		List<String> sorted = new ArrayList<String>(values);
		if (key.equals("year")) {
			Collections.sort(sorted, Collections.reverseOrder());
		}
		Map<String, String> choices = new LinkedHashMap<String, String>();
		choices.put("全部", "");
		for (String v : sorted) {
			choices.put(v, v);
		}
		return choices;
	}

	private static List<JSONObject> listEnums(String id, String enumsType) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if ("search".equals(enumsType)) {
			Map<String, String> channels = new LinkedHashMap<String, String>();
			channels.put("全部", "");
			for (JSONObject c : children("0")) {
				if (!filter(records("media"), JSON.parseObject("{\"category_id\":\"" + c.getString("id") + "\"}")).isEmpty()) {
					channels.put(c.getString("name"), c.getString("id"));
				}
			}
			list.add(attribute("频道", "category_id", channels));
			return list;
		}
		List<JSONObject> titles = filter(records("media"), JSON.parseObject("{\"category_id\":\"" + id + "\"}"));
		if (titles.isEmpty()) {
			return list;
		}
		if ("filter_recommend".equals(enumsType)) {
			if (!children(id).isEmpty()) {
				Map<String, String> tabs = new LinkedHashMap<String, String>();
				tabs.put("全部", id);
				for (JSONObject c : children(id)) {
					tabs.put(c.getString("name"), c.getString("id"));
				}
				list.add(attribute("分类", "category_id", tabs));
			} else if (choices(titles, "classfication").size() > 2) {
				list.add(attribute("分类", "classfication", choices(titles, "classfication")));
			}
		} else if ("filter".equals(enumsType)) {
			list.add(attribute("类型", "classfication", choices(titles, "classfication")));
			list.add(attribute("地区", "area", choices(titles, "area")));
			list.add(attribute("年份", "year", choices(titles, "year")));
			// The list's filter panel sends its sort choice inside the condition, so the filter rows carry the sort row too.
			list.addAll(listEnums(id, "sort"));
		} else if ("sort".equals(enumsType)) {
			Map<String, String> sorts = new LinkedHashMap<String, String>();
			sorts.put("默认", "");
			sorts.put("最新", "-year");
			sorts.put("最热", "-hot");
			sorts.put("评分", "-score");
			list.add(attribute("排序", "sort", sorts));
		}
		return list;
	}

	/** Other titles sharing genre, area, director, actors or category, most shared first. */
	private static List<JSONObject> listRelations(String id, int page, int size) {
		final JSONObject m = find("media", id);
		List<JSONObject> related = new ArrayList<JSONObject>();
		final Map<JSONObject, Integer> score = new HashMap<JSONObject, Integer>();
		if (m != null) {
			for (JSONObject o : records("media")) {
				if (o.getString("id").equals(id)) {
					continue;
				}
				int s = 0;
				for (String key : new String[] { "classfication", "area", "director", "actor" }) {
					for (String v : String.valueOf(m.getString(key)).split("/")) {
						s += hasValue(o, key, v) ? 1 : 0;
					}
				}
				s += o.getString("category_id").equals(m.getString("category_id")) ? 1 : 0;
				if (s > 0) {
					score.put(o, s);
					related.add(o);
				}
			}
		}
		Collections.sort(related, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = score.get(b) - score.get(a);
				return c != 0 ? c : b.getIntValue("hot") - a.getIntValue("hot");
			}
		});
		JSONObject p = page(related, page, size);
		JSONObject r = new JSONObject(true);
		r.put("total", related.size());
		r.put("resources_type", "media");
		r.put("resources", JSON.toJSONString(p.get("result")));
		List<JSONObject> list = new ArrayList<JSONObject>();
		list.add(r);
		return list;
	}

	// ---------------------------------------------------------------- search

	/** The upper-case initials each character of a text can have (every reading of a polyphone); letters and digits stand for themselves. */
	private static List<String> initials(String text) {
		List<String> list = new ArrayList<String>();
		for (char ch : text.toCharArray()) {
			String[] py = PinyinHelper.toHanyuPinyinStringArray(ch);
			StringBuilder sb = new StringBuilder();
			if (py != null && py.length > 0) {
				for (String p : py) {
					sb.append(Character.toUpperCase(p.charAt(0)));
				}
			} else if (Character.isLetterOrDigit(ch)) {
				sb.append(Character.toUpperCase(ch));
			} else {
				continue;
			}
			list.add(sb.toString());
		}
		return list;
	}

	/** Letters as the T9 digits of their keys, e.g. "XHYH" as "9494". */
	private static String t9(String letters) {
		StringBuilder sb = new StringBuilder();
		for (char ch : letters.toCharArray()) {
			sb.append(ch >= 'A' && ch <= 'Z' ? T9.charAt(ch - 'A') : ch);
		}
		return sb.toString();
	}

	/** The first character from which the key's letters (or T9 digits) are initials of the following characters, one each; -1 if none. */
	private static int match(List<String> initials, String key) {
		boolean digits = key.matches("[0-9]+");
		for (int i = 0; i + key.length() <= initials.size(); i++) {
			int k = 0;
			while (k < key.length() && (digits ? t9(initials.get(i + k)) : initials.get(i + k)).indexOf(key.charAt(k)) >= 0) {
				k++;
			}
			if (k == key.length()) {
				return i;
			}
		}
		return -1;
	}

	/** Titles whose name, director or actors contain the key, or whose pinyin initials (or their T9 digits) contain it. */
	private static JSONObject search(String key, String cond, int page, int size) {
		final String k = key == null ? "" : key.trim().toUpperCase();
		List<JSONObject> hits = new ArrayList<JSONObject>();
		final Map<JSONObject, Integer> rank = new HashMap<JSONObject, Integer>();
		if (!k.equals("")) {
			for (JSONObject m : filter(records("media"), cond == null || cond.equals("") ? null : JSON.parseObject(cond))) {
				String title = m.getString("title");
				int at = match(initials(title), k);
				if (title.startsWith(key.trim()) || at == 0) {
					rank.put(m, 0);
				} else if (title.contains(key.trim()) || at > 0 || m.getString("actor").contains(key.trim())
						|| m.getString("director").contains(key.trim())) {
					rank.put(m, 1);
				} else {
					continue;
				}
				hits.add(m);
			}
		}
		Collections.sort(hits, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = rank.get(a) - rank.get(b);
				return c != 0 ? c : b.getIntValue("hot") - a.getIntValue("hot");
			}
		});
		List<JSONObject> objects = new ArrayList<JSONObject>();
		for (JSONObject m : hits) {
			JSONObject o = new JSONObject(true);
			o.put("type", "media");
			o.put("result", m.toJSONString());
			objects.add(o);
		}
		JSONObject r = page(objects, page, size);
		// The reply's flag tells the client what the answer holds: "0" titles (the result grid), "1" key words.
		r.put("flag", "0");
		return r;
	}

	// ---------------------------------------------------------------- home desktops

	/** Replaces every "c:", "t:" and "m:" reference string in the layout by its node. */
	private static Object expand(Object o) {
		if (o instanceof JSONObject) {
			JSONObject r = new JSONObject(true);
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
				if (!e.getKey().equals("panel_version")) {
					r.put(e.getKey(), expand(e.getValue()));
				}
			}
			return r;
		}
		if (o instanceof JSONArray) {
			JSONArray r = new JSONArray();
			for (Object x : (JSONArray) o) {
				r.add(expand(x));
			}
			return r;
		}
		if (o instanceof String && ((String) o).matches("[ctm]:.+")) {
			return node((String) o);
		}
		return o;
	}

	/** The company's desktop (the default source's for an unknown company), or the child desktop for model "child". */
	private static JSONObject home(String company, String model) {
		JSONObject desktops = catalogue.getJSONObject("desktops");
		String source = company != null && desktops.containsKey(company) && !company.equals("child") ? company
				: catalogue.getString("default_source");
		JSONObject desktop = desktops.getJSONObject("child".equals(model) ? "child" : source);
		JSONObject r = new JSONObject(true);
		r.put("source", source);
		r.put("panel_version", desktop.getIntValue("panel_version"));
		r.put("data", JSON.toJSONString(expand(desktop)));
		return r;
	}

	/**
	 * The streams of an episode for the iQiyi engine (/tmts/<tvId>/<vid>/, tvId "<title id>_<episode>"):
	 * the usual streams plus 4K and Dolby when the title has them, opening and closing titles for
	 * series (the opening ends at "head", the closing starts at "tail"), and a 6-minute preview of a
	 * paid title (nothing is ever bought here). The addresses carry a query, to which the client adds
	 * its own parameters.
	 */
	private static JSONObject playAddress(String tvId) {
		JSONObject m = find("media", tvId.replaceAll("_[0-9]+$", ""));
		JSONObject r = new JSONObject(true);
		if (m == null) {
			r.put("code", "A00110");
			r.put("msg", "no such video");
			return r;
		}
		List<Integer> streams = new ArrayList<Integer>();
		Collections.addAll(streams, 2, 4, 5);
		if ("1".equals(m.getString("is4K"))) {
			streams.add(10);
		}
		if ("1".equals(m.getString("isDolby"))) {
			streams.add(105);
		}
		JSONArray vidl = new JSONArray();
		for (int vd : streams) {
			JSONObject v = new JSONObject(true);
			v.put("vd", vd);
			v.put("m3utx", "http://{server}/video/" + tvId + "_" + vd + ".mp4?tvid=" + tvId);
			vidl.add(v);
		}
		boolean series = m.getIntValue("episodes") > 1;
		JSONObject data = new JSONObject(true);
		data.put("m3utx", "http://{server}/video/" + tvId + ".mp4?tvid=" + tvId);
		data.put("vidl", vidl);
		// Opening and closing titles (s) of a series episode, inside the 10-second clip that is served.
		data.put("head", series ? 2 : 0);
		data.put("tail", series ? 8 : 0);
		data.put("prv", m.getIntValue("is_pay") == 1 ? 360 : 0);
		r.put("code", "A00000");
		r.put("data", data);
		return r;
	}

	// ---------------------------------------------------------------- live

	static int minutes(String hhmm) {
		String[] p = hhmm.split(":");
		return num(p[0]) * 60 + num(p[1]);
	}

	/** 1 before the programme's daily start, 2 while it runs, 3 after it ended (replay). */
	static int liveStatus(JSONObject p) {
		Calendar now = Calendar.getInstance();
		int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		return m < minutes(p.getString("start")) ? 1 : m < minutes(p.getString("end")) ? 2 : 3;
	}

	private static JSONObject liveObject(JSONObject p) {
		JSONObject o = new JSONObject(true);
		o.put("id", p.getString("id"));
		o.put("name", p.getString("title"));
		o.put("node_type", "live");
		o.put("final_node", 1);
		o.put("images", images(p.getString("id")));
		o.put("default_style", style("h", null));
		JSONObject tags = new JSONObject();
		tags.put("is_play", "0");
		o.put("special_tags", tags);
		return o;
	}

	private static JSONObject livePrograms(String id, int page, int size) {
		List<JSONObject> programs = new ArrayList<JSONObject>();
		for (JSONObject p : list("programs")) {
			if (p.getString("category").equals(id)) {
				programs.add(liveObject(p));
			}
		}
		JSONObject pg = page(programs, page, size);
		JSONObject data = new JSONObject(true);
		data.put("programs", pg.get("result"));
		data.put("items_count", programs.size());
		data.put("background", "http://{server}/img/bg_" + id + ".png");
		JSONObject r = new JSONObject(true);
		r.put("code", 0);
		r.put("data", data);
		return r;
	}

	private static JSONObject liveDetail(String id) {
		JSONObject p = find("programs", id);
		JSONObject r = new JSONObject(true);
		if (p == null) {
			r.put("code", 1);
			return r;
		}
		int status = liveStatus(p);
		JSONObject info = new JSONObject(true);
		info.put("id", id);
		info.put("title", p.getString("title"));
		info.put("description", p.getString("description"));
		String urlType = p.getString("url_type");
		info.put("url_type", urlType);
		info.put("url", "qq".equals(urlType) ? "{\"vid\":\"live_" + id + "\",\"cid\":\"\",\"definition\":\"hd\"}"
				: "http://{server}/video/live_" + id + ".mp4");
		info.put("live_status", status);
		info.put("third_id", "live_" + id);
		info.put("images", images(id));
		String highlight = status == 1 ? p.getString("start") : status == 2 ? "直播中" : "回放";
		info.put("live_tips", status == 1 ? "今天 " + highlight + " 开始直播" : status == 2 ? "正在" + highlight : "直播已结束，可看" + highlight);
		info.put("highlight_tips", highlight);
		List<JSONObject> related = new ArrayList<JSONObject>();
		for (JSONObject o : list("programs")) {
			if (!o.getString("id").equals(id) && o.getString("category").equals(p.getString("category"))) {
				related.add(liveObject(o));
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("base_info", info);
		data.put("relation_resources", related);
		r.put("code", 0);
		r.put("data", data);
		return r;
	}

	// ---------------------------------------------------------------- history and favourites

	private static synchronized List<JSONObject> userRecords(Map<String, List<JSONObject>> store, String uid) {
		List<JSONObject> list = store.get(uid);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			store.put(uid, list);
		}
		return list;
	}

	/** A record of the same path is updated and keeps its id and play point; otherwise a new one is added. */
	private static synchronized JSONObject addHistory(String uid, JSONObject d) {
		long now = System.currentTimeMillis();
		JSONObject record = null;
		for (JSONObject h : userRecords(history, uid)) {
			if (Objects.equals(h.getString("rsPath"), d.getString("rsPath"))) {
				record = h;
			}
		}
		if (record == null) {
			record = d;
			record.put("historyId", nextId++);
			userRecords(history, uid).add(record);
		} else {
			String point = record.getString("point");
			long hid = record.getLongValue("historyId");
			record.putAll(d);
			record.put("historyId", hid);
			record.put("point", d.getString("point") == null || d.getString("point").equals("") ? point : d.getString("point"));
		}
		record.put("userId", uid);
		record.put("createTime", now);
		record.put("lastViewDate", now);
		JSONObject r = new JSONObject(true);
		r.put("hid", record.getLongValue("historyId"));
		r.put("point", record.getString("point"));
		return r;
	}

	private static synchronized int updatePoint(long hid, String point) {
		for (List<JSONObject> list : history.values()) {
			for (JSONObject h : list) {
				if (h.getLongValue("historyId") == hid) {
					h.put("point", point);
					h.put("lastViewDate", System.currentTimeMillis());
					return 1;
				}
			}
		}
		return 0;
	}

	/** Deletes the user's record of that id, or all of the user's records for id 0; the count deleted. */
	private static synchronized int delete(Map<String, List<JSONObject>> store, String uid, String idKey, long id) {
		List<JSONObject> list = userRecords(store, uid);
		int before = list.size();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (id == 0 || list.get(i).getLongValue(idKey) == id) {
				list.remove(i);
			}
		}
		return before - list.size();
	}

	/** The user's records of a type, newest first. */
	private static synchronized List<Object> userList(Map<String, List<JSONObject>> store, String uid, String type, final String newest,
			int page, int size) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : userRecords(store, uid)) {
			if (type == null || type.equals("") || type.equals(o.getString("type"))) {
				list.add(o);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue(newest), a.getLongValue(newest));
			}
		});
		return page(list, page, size).getJSONArray("result");
	}

	/** The favourite's id; a title already among the favourites keeps its id. */
	private static synchronized long addFavourite(String uid, JSONObject d) {
		for (JSONObject c : userRecords(favourites, uid)) {
			if (Objects.equals(c.getString("rsPath"), d.getString("rsPath"))) {
				return c.getLongValue("collectionId");
			}
		}
		d.put("collectionId", nextId++);
		userRecords(favourites, uid).add(d);
		return d.getLongValue("collectionId");
	}

	// ---------------------------------------------------------------- upgrades

	/** An upgrade entry of the catalogue as offered: its file's url and MD5; null when the file is missing. */
	private static JSONObject offer(JSONObject u) {
		byte[] file = mediaFile(u.getString("file"));
		if (file == null) {
			return null;
		}
		JSONObject r = new JSONObject(true);
		r.put("url", "http://{server}/file/" + u.getString("file"));
		r.put("md5", md5(file));
		return r;
	}

	/** The modules for which the catalogue names a newer version whose file is at hand. */
	private static List<JSONObject> movieUpgrades(JSONArray modules) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : modules) {
			JSONObject param = (JSONObject) o;
			for (JSONObject u : list("upgrade")) {
				JSONObject offer = offer(u);
				if (u.getString("bag_name").equals(param.getString("bagName")) && u.getIntValue("version") > num(param.getString("version"))
						&& offer != null) {
					JSONObject d = new JSONObject(true);
					d.put("moduleName", u.getString("module_name"));
					d.put("bagName", u.getString("bag_name"));
					d.put("downloadUrl", offer.getString("url"));
					d.put("isEnforce", u.getIntValue("is_enforce"));
					d.put("moduleType", u.getIntValue("module_type"));
					d.put("moduleVersion", u.getIntValue("version"));
					d.put("desc", u.getString("desc"));
					d.put("md5", offer.getString("md5"));
					list.add(d);
				}
			}
		}
		return list;
	}

	private static JSONObject moduleUpgrade(String name) {
		for (JSONObject u : list("upgrade")) {
			JSONObject offer = offer(u);
			if (u.getString("bag_name").equals(name) && offer != null) {
				JSONObject d = new JSONObject(true);
				d.put("module_version", u.getIntValue("version"));
				d.put("md5", offer.getString("md5"));
				// A plugin module comes from /plugin/, where an interrupted download can be continued.
				d.put("download_url", "http://{server}/plugin/" + u.getString("file"));
				return d;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- files and images

	/** A file of the class-path folder /media/ (stubs/media/), or of stubs/media/ under the working folder; null if neither. */
	static byte[] mediaFile(String name) {
		try {
			if (name.contains("/") || name.contains("..")) {
				return null;
			}
			InputStream in = ReplacementServer.class.getResourceAsStream("/media/" + name);
			if (in == null && new File("stubs/media/" + name).isFile()) {
				in = new FileInputStream("stubs/media/" + name);
			}
			return in == null ? null : read(in);
		} catch (IOException e) {
			return null;
		}
	}

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A solid-colour PNG; the colour comes from the name's subject, the size from its kind (e.g. "101_cvm" is a vertical medium cover). */
	private static byte[] png(String name) throws IOException {
		int cut = name.lastIndexOf('_');
		String kind = cut < 0 ? "" : name.substring(cut + 1);
		int w = 64, h = 64;
		if (kind.matches("[cpb][hv][smb]")) {
			int k = "smb".indexOf(kind.charAt(2)) + 1;
			w = kind.charAt(1) == 'h' ? 160 * k : 90 * k;
			h = kind.charAt(1) == 'h' ? 90 * k : 128 * k;
		} else if (name.startsWith("bg_")) {
			w = 320;
			h = 180;
		} else if (name.startsWith("tag_")) {
			w = 48;
			h = 24;
		}
		int hash = (kind.matches("[cpb][hv][smb]") ? name.substring(0, cut) : name).hashCode();
		int shade = "cpb".indexOf(kind.isEmpty() ? 'c' : kind.charAt(0)) * 24;
		int r = 40 + (hash & 0x7f) + shade, g = 40 + ((hash >> 8) & 0x7f) + shade, b = 40 + ((hash >> 16) & 0x7f) + shade;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		byte[] row = new byte[1 + w * 3];
		for (int x = 0; x < w; x++) {
			row[1 + x * 3] = (byte) r;
			row[2 + x * 3] = (byte) g;
			row[3 + x * 3] = (byte) b;
		}
		for (int y = 0; y < h; y++) {
			z.write(row);
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] ihdr = { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 };
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		int n = data.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	// ---------------------------------------------------------------- plumbing

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
		ex.close();
	}
}
