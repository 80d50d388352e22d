// Stand-in for the maker's web SDK: a user's watch history kept by the server.
package com.obbetia.webSDK.webservice.user.History;

import com.alibaba.fastjson.JSON;
import com.obbetia.webSDK.webservice.RestClient;

import java.util.List;

public class HistoryService {
	private final String server;

	public HistoryService(String server) {
		this.server = server;
	}

	public AddResult addHistory(String uid, HistoryDomain d) {
		String body = RestClient.get(server, "/user/history/add", RestClient.params("uid", uid, "data", JSON.toJSONString(d)));
		return body == null ? null : JSON.parseObject(body, AddResult.class);
	}

	public AddResult addHistory(String uid, String type, String rsPath, String url, String title, String point) {
		HistoryDomain d = new HistoryDomain();
		d.setType(type);
		d.setRsPath(rsPath);
		d.setUrl(url);
		d.setTitle(title);
		d.setPoint(point);
		return addHistory(uid, d);
	}

	public void updatePoint(long hid, String point) {
		RestClient.get(server, "/user/history/point", RestClient.params("hid", hid, "point", point));
	}

	/** hid 0 deletes all of the user's history; returns the count deleted. */
	public int deleteHistory(String uid, long hid) {
		String body = RestClient.get(server, "/user/history/delete", RestClient.params("uid", uid, "hid", hid));
		return body == null ? 0 : Integer.parseInt(body.trim());
	}

	public List<HistoryDomain> getHistoryList(String uid, String type, int page, int size) {
		String body = RestClient.get(server, "/user/history/list", RestClient.params("uid", uid, "type", type, "page", page, "size", size));
		return body == null ? null : JSON.parseArray(body, HistoryDomain.class);
	}
}
