// Stand-in for a vendor's server endpoints on the replacement server, answered from the catalogue.
package com.obbetia.webSDK.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

final class PlayRoutes {
	private PlayRoutes() {
	}

	/** Answers the endpoint; false when the path is not one of this vendor's. */
	static boolean handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		return false;
	}
}
