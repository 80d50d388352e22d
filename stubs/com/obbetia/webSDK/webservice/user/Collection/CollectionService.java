// Stand-in for the maker's web SDK: a user's favourites kept by the server.
package com.obbetia.webSDK.webservice.user.Collection;

import com.alibaba.fastjson.JSON;
import com.obbetia.webSDK.webservice.RestClient;

import java.util.List;

public class CollectionService {
	private final String server;

	public CollectionService(String server) {
		this.server = server;
	}

	public List<CollectionDomain> getCollection(String uid, String type, String provider, int page, int size) {
		String body = RestClient.get(server, "/user/collection/list", RestClient.params("uid", uid, "type", type,
				"provider", provider, "page", page, "size", size));
		return body == null ? null : JSON.parseArray(body, CollectionDomain.class);
	}

	/** The new favourite's id, or 0 when it could not be added. */
	public long addCollection(String uid, CollectionDomain d) {
		String body = RestClient.get(server, "/user/collection/add", RestClient.params("uid", uid, "data", JSON.toJSONString(d)));
		return body == null ? 0 : Long.parseLong(body.trim());
	}

	/** The count deleted. */
	public long deleteCollection(String uid, long id) {
		String body = RestClient.get(server, "/user/collection/delete", RestClient.params("uid", uid, "id", id));
		return body == null ? 0 : Long.parseLong(body.trim());
	}

	public boolean clearCollection(String uid, String type, String provider) {
		String body = RestClient.get(server, "/user/collection/clear", RestClient.params("uid", uid, "type", type, "provider", provider));
		return body != null && Boolean.parseBoolean(body.trim());
	}
}
