// Stand-in for the maker's web SDK: the resource service for one model class (media, live channel, music).
package com.obbetia.webSDK.webservice.mediaFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.mediaFactory.model.AttributeEnums;
import com.obbetia.webSDK.webservice.mediaFactory.model.Relation;

import java.util.List;

public class Resource<T> {
	private final String server;
	private final Class<T> model;
	private final String provider;
	private final String support;

	public Resource(String server, Class<T> model, String provider, String support) {
		this.server = server;
		this.model = model;
		this.provider = provider;
		this.support = support;
	}

	private String call(String method, Object... nameValues) {
		Object[] all = new Object[nameValues.length + 6];
		all[0] = "type";
		all[1] = model.getSimpleName().toLowerCase();
		all[2] = "provider";
		all[3] = provider;
		all[4] = "support";
		all[5] = support;
		System.arraycopy(nameValues, 0, all, 6, nameValues.length);
		return RestClient.get(server, "/resource/" + method, RestClient.params(all));
	}

	private ResultList<T> page(String body) {
		return body == null ? null : JSON.parseObject(body, new TypeReference<ResultList<T>>(model) {
		});
	}

	public ResultList<T> listSegments(String id, int page, int size, String source) {
		return page(call("listSegments", "id", id, "page", page, "size", size, "source", source));
	}

	public ResultList<T> listSources(String condition, int page, int size, String sort) {
		return page(call("listSources", "cond", condition, "page", page, "size", size, "sort", sort));
	}

	public ResultList<T> listTops(String key, int page, int size) {
		return page(call("listTops", "key", key, "page", page, "size", size));
	}

	public List<T> showSource(String[] ids) {
		String body = call("showSource", "ids", String.join(",", ids));
		return body == null ? null : JSON.parseArray(body, model);
	}

	public T showSource(String id) {
		List<T> list = showSource(new String[] { id });
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public List<AttributeEnums> listEnums(String id, AttributeEnums.IDType idType, AttributeEnums.EnumsType enumsType) {
		String body = call("listEnums", "id", id, "idType", idType, "enumsType", enumsType);
		return body == null ? null : JSON.parseArray(body, AttributeEnums.class);
	}

	/** The search form: listEnums("1", "0", "", "search") gives the search filter. */
	public List<AttributeEnums> listEnums(String id, String idType, String extra, String enumsType) {
		String body = call("listEnums", "id", id, "idType", idType, "extra", extra, "enumsType", enumsType);
		return body == null ? null : JSON.parseArray(body, AttributeEnums.class);
	}

	public List<Relation> listRelations(String key, Relation.ResourceType type, int page, int size) {
		String body = call("listRelations", "key", key, "rtype", type, "page", page, "size", size);
		return body == null ? null : JSON.parseArray(body, Relation.class);
	}
}
