// Stand-in for the VIP centre's business and pay servers and the TV VIP SDK's endpoints and pages, answered from the catalogue's "vip" section.
package com.obbetia.webSDK.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The packages of the catalogue's "vip" section (per company: "yinhe" for the business server,
 * "tencent" for the TV VIP SDK), the titles each unlocks and their products (fees in fen). Nothing
 * can be paid here (the billing stand-in answers unpaid), so no package or title is ever valid
 * for anyone: validity is 0, VIP flags are 0 and pay states unpaid; prepaid cards are refused.
 * The TV VIP SDK's account endpoints answer only requests that carry a token and an openid (a
 * signed-in account); "{server}" becomes this server's address.
 */
final class VipRoutes {
	private static JSONObject vip;
	private static final AtomicLong orders = new AtomicLong();

	private VipRoutes() {
	}

	/** Answers the endpoint; false when the path is not one of this vendor's. */
	static boolean handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		Object reply;
		// The business server's requests carry their fields as JSON in "data".
		JSONObject d = path.startsWith("/v1/") && q.containsKey("data") ? JSON.parseObject(q.get("data")) : new JSONObject();
		switch (path) {
		case "/v1/source/getSourceList.html":
			reply = result(0, "", sources(packages(d.getString("company_list"), null)));
			break;
		case "/v1/source/getTargetSources.html": {
			List<JSONObject> list = packages(d.getString("company"), d.getString("movie_id"));
			reply = list.isEmpty() ? result(1, "no package unlocks this title", null) : result(0, "", sources(list));
			break;
		}
		case "/v1/product/getProductList.html":
			reply = productList(d.getString("source_sign"));
			break;
		case "/v1/source/getMovieValidTime.html": {
			JSONObject t = new JSONObject(true);
			t.put("movie_id", d.getString("movie_id"));
			t.put("valid_type", 0);
			t.put("valid_scope", scope());
			reply = result(0, "", t);
			break;
		}
		case "/v1/order/genOrder.html":
			reply = order(d);
			break;
		case "/MyAccount/card/activate.action":
			// The card service: no card is known here, so every code is refused.
			ex.getRequestBody().readAllBytes();
			reply = JSON.parseObject("{\"success\":false,\"message\":\"卡密无效\"}");
			break;
		case "/fcgi-bin/ott_get_cid_bids":
			reply = bids(q.get("cid"));
			break;
		case "/i-tvbin/qtv_video/cover_details/get_cover_basic":
			reply = cover(q.get("cid"));
			break;
		case "/v3/video/get_ott_payvip":
			reply = account(q, "{\"vipInfos\":" + payVip() + "}");
			break;
		case "/v3/video/get_vip_info":
			reply = account(q, "{\"is_lost\":0,\"vip\":0,\"beginTime\":\"\",\"endTime\":\"\"}");
			break;
		case "/v3/video/get_user_ticket_info":
			reply = account(q, "{\"vip_dt\":0}");
			break;
		case "/v3/video/get_pay_info":
			reply = account(q, "{\"pay\":\"0\"}");
			break;
		case "/i-tvbin/tpl":
			ReplacementServer.send(ex, 200, "text/html; charset=utf-8", page(q).getBytes(StandardCharsets.UTF_8));
			return true;
		default:
			return false;
		}
		String text = JSON.toJSONString(reply).replace("{server}", ReplacementServer.address());
		ReplacementServer.send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		return true;
	}

	private static synchronized JSONObject vip() {
		if (vip == null) {
			try {
				vip = JSON.parseObject(new String(ReplacementServer.class.getResourceAsStream("/catalogue.json").readAllBytes(),
						StandardCharsets.UTF_8), Feature.OrderedField).getJSONObject("vip");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return vip;
	}

	/** The packages of a company, in catalogue order; only those unlocking the title when one is given. */
	private static List<JSONObject> packages(String company, String title) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : vip().getJSONArray("packages")) {
			JSONObject p = (JSONObject) o;
			if (p.getString("company").equals(company) && (title == null || p.getJSONArray("titles").contains(title))) {
				list.add(p);
			}
		}
		return list;
	}

	private static JSONObject find(String sign) {
		for (Object o : vip().getJSONArray("packages")) {
			if (((JSONObject) o).getString("source_sign").equals(sign)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static JSONObject result(int code, String msg, Object data) {
		JSONObject r = new JSONObject(true);
		r.put("version", vip().getIntValue("version"));
		r.put("code", code);
		r.put("data", data);
		r.put("msg", msg);
		return r;
	}

	private static JSONObject scope() {
		JSONObject s = new JSONObject(true);
		s.put("start", 0);
		s.put("end", 0);
		return s;
	}

	private static JSONObject image(String name) {
		JSONObject i = new JSONObject(true);
		i.put("url", "http://{server}/img/" + name + ".png");
		return i;
	}

	/** The package cards: a card image and a background image each; card packages open the activation dialog. */
	private static JSONObject sources(List<JSONObject> packages) {
		JSONArray sources = new JSONArray();
		for (JSONObject p : packages) {
			JSONObject s = new JSONObject(true);
			s.put("source_id", p.getIntValue("source_id"));
			s.put("source_name", p.getString("name"));
			s.put("source_sign", p.getString("source_sign"));
			if (p.getBooleanValue("dialog")) {
				s.put("cmd_action", "{\"cmd\":\"STARTDIALOG\"}");
			}
			JSONArray images = new JSONArray();
			images.add(image("vip_" + p.getString("source_sign")));
			images.add(image("bg_vip_" + p.getString("source_sign")));
			s.put("images", images);
			s.put("valid_type", 0);
			s.put("valid_scope", scope());
			sources.add(s);
		}
		JSONObject data = new JSONObject();
		data.put("sources", sources);
		return data;
	}

	private static JSONObject productList(String sign) {
		JSONObject p = find(sign);
		if (p == null) {
			return result(1, "no such package", null);
		}
		JSONArray products = new JSONArray();
		for (Object o : p.getJSONArray("products")) {
			JSONObject c = (JSONObject) o;
			JSONObject r = new JSONObject(true);
			r.put("product_id", c.getIntValue("product_id"));
			r.put("source_id", p.getIntValue("source_id"));
			r.put("source_sign", sign);
			r.put("product_name", c.getString("name"));
			r.put("product_type", c.getString("product_type"));
			r.put("desc", c.getString("base_desc"));
			r.put("base_desc", c.getString("base_desc"));
			r.put("unit_fee", c.getIntValue("unit_fee"));
			r.put("discount_fee", c.getIntValue("discount_fee"));
			JSONObject times = new JSONObject(true);
			times.put("count", c.getString("count"));
			times.put("unit", c.getString("unit"));
			r.put("valid_times", times);
			JSONArray images = new JSONArray();
			images.add(image("vip_product_" + c.getIntValue("product_id")));
			r.put("images", images);
			products.add(r);
		}
		JSONObject data = new JSONObject(true);
		data.put("background_image", "http://{server}/img/bg_vip_" + sign + ".png");
		data.put("products", products);
		return result(0, "", data);
	}

	/** An order of a signed-in user for a product of a package; its fee comes from the catalogue. */
	private static JSONObject order(JSONObject d) {
		if (d.getString("user_id") == null || d.getString("user_id").isEmpty()) {
			return result(2, "not signed in", null);
		}
		JSONObject p = find(d.getString("source_sign"));
		if (p != null) {
			for (Object o : p.getJSONArray("products")) {
				JSONObject c = (JSONObject) o;
				if (c.getString("product_id").equals(d.getString("product_id"))) {
					JSONObject r = new JSONObject(true);
					r.put("orderId", "VIP" + System.currentTimeMillis() + "_" + orders.incrementAndGet());
					r.put("orderTitle", c.getString("name"));
					r.put("back_url", "");
					r.put("total_pay_fee", c.getIntValue("discount_fee") * Math.max(1, d.getIntValue("count")));
					r.put("appcode", vip().getJSONObject("appcode").getString(p.getString("company")));
					return result(0, "", r);
				}
			}
		}
		return result(1, "no such product", null);
	}

	/** The ids of the TV VIP packages that unlock a title; an unknown title is a cid error. */
	private static JSONObject bids(String cid) {
		JSONObject r = new JSONObject(true);
		if (ReplacementServer.find("media", cid) == null) {
			r.put("ret", 1);
			r.put("msg", "cid error");
			return r;
		}
		JSONArray ids = new JSONArray();
		for (JSONObject p : packages("tencent", cid)) {
			ids.add(Integer.parseInt(p.getString("source_sign")));
		}
		r.put("ret", 0);
		r.put("need_bids", ids);
		return r;
	}

	/** A title's pay status: 0 unknown, 8 free, 4 bought singly, 6 free for VIP members (a package unlocks it). */
	private static JSONObject cover(String cid) {
		JSONObject m = ReplacementServer.find("media", cid);
		int status = m == null ? 0 : m.getIntValue("is_pay") == 0 ? 8 : packages("tencent", cid).isEmpty() ? 4 : 6;
		JSONObject result = new JSONObject();
		result.put("ret", 0);
		JSONObject data = new JSONObject();
		data.put("pay_status", status);
		JSONObject r = new JSONObject(true);
		r.put("result", result);
		r.put("data", data);
		return r;
	}

	private static JSONArray payVip() {
		JSONArray infos = new JSONArray();
		for (JSONObject p : packages("tencent", null)) {
			if (!p.getBooleanValue("dialog")) {
				JSONObject i = new JSONObject(true);
				i.put("vip_bid", Integer.parseInt(p.getString("source_sign")));
				i.put("vip", 0);
				i.put("start", 0);
				i.put("end", 0);
				infos.add(i);
			}
		}
		return infos;
	}

	/** ret 0 and the fields for a request of a signed-in account (token and openid), else ret 1000 (not logged in). */
	private static JSONObject account(Map<String, String> q, String fields) {
		JSONObject r = new JSONObject(true);
		if (q.get("access_token") == null || q.get("access_token").isEmpty() || q.get("openid") == null || q.get("openid").isEmpty()) {
			r.put("ret", 1000);
			r.put("msg", "not logged in");
		} else {
			r.put("ret", 0);
			r.putAll(JSON.parseObject(fields, Feature.OrderedField));
		}
		return r;
	}

	/**
	 * The login page (proj=kukai) waits on a scan socket for the account signed in on a phone; no
	 * socket service exists here, so it reports the login service unavailable. The pay pages
	 * (proj=newpay, page vip or pay) show whom they would charge; no payment service exists here,
	 * so OK leaves them (back to the preview on the pay page).
	 */
	private static String page(Map<String, String> q) {
		StringBuilder h = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head>\n"
				+ "<body style=\"background:#10141c;color:#fff;font-size:32px;text-align:center\">\n");
		if ("kukai".equals(q.get("proj"))) {
			h.append("<p>请使用手机QQ扫描二维码登录</p>\n<p id=\"tip\">正在连接登录服务</p>\n<script>\n")
					.append("var WebSocket = {\n")
					.append("  onopen: function (e) { OpenTV.log('scan socket open'); },\n")
					.append("  onmessage: function (e) { var u = JSON.parse(e.data); OpenTV.onlogin(u.nick, u.face, u.openid, u.access_token, 1, '', ''); },\n")
					.append("  onerror: function (e) { document.getElementById('tip').innerText = '登录服务暂不可用'; OpenTV.hideLoading(); OpenTV.log('scan socket: ' + e.data); },\n")
					.append("  onclose: function (e) { OpenTV.log('scan socket closed'); }\n};\n")
					.append("OpenTV.showLoading();\n")
					.append("WebSocketFactory.getInstance('ws://' + location.host + '/i-tvbin/qrlogin?tvid=").append(q.get("tvid")).append("');\n");
		} else {
			boolean pay = "pay".equals(q.get("page"));
			JSONObject m = pay ? ReplacementServer.find("media", q.get("cid")) : null;
			h.append("<p>").append(pay ? "购买《" + (m == null ? "" : m.getString("title")) + "》" : "开通腾讯视频VIP " + q.get("n") + "个月")
					.append("</p>\n<p id=\"user\"></p>\n<p>支付服务暂不可用</p>\n<script>\n")
					.append("var u = JSON.parse(OpenTV.getUserInfo());\n")
					.append("document.getElementById('user').innerText = u.state == 0 ? '账号：' + u.nick : '未登录';\n")
					.append("OpenTV.log('charge page, user state ' + u.state);\n")
					.append("document.onkeydown = function (e) { if (e.keyCode == 13) { OpenTV.").append(pay ? "Try" : "cancel").append("(); } };\n");
		}
		return h.append("</script>\n</body></html>\n").toString();
	}
}
