// Stand-in for the maker's web SDK: makes the resource, tree and search clients for one server.
package com.obbetia.webSDK.factory;

import com.obbetia.webSDK.webservice.mediaFactory.Resource;
import com.obbetia.webSDK.webservice.mediaFactory.ResourcePath;
import com.obbetia.webSDK.webservice.search.Search;

public class WebComplexFactory {
	private final String server;

	private WebComplexFactory(String server) {
		this.server = server;
	}

	public static WebComplexFactory getInstance(String server) {
		return new WebComplexFactory(server);
	}

	public <S> S getClassInstance(Class<S> cls, Class<?> model) {
		return getClassInstance(cls, model, "", "");
	}

	public <S> S getClassInstance(Class<S> cls, Class<?> model, String provider) {
		return getClassInstance(cls, model, provider, "");
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public <S> S getClassInstance(Class<S> cls, Class<?> model, String provider, String support) {
		Object o;
		if (cls == ResourcePath.class) {
			o = new ResourcePath(server, provider);
		} else if (cls == Search.class) {
			o = new Search(server, model, provider);
		} else {
			o = new Resource(server, model, provider, support);
		}
		return cls.cast(o);
	}
}
