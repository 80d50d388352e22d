// Stand-in for the vendors' servers (player, VIP and pay endpoints) on the replacement server: answers from the catalogue.
package com.obbetia.webSDK.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

final class VendorRoutes {
	private VendorRoutes() {
	}

	/** Answers a vendor endpoint; false when the path is not one. */
	static boolean handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		return QqRoutes.handle(ex, path, q) || PlayRoutes.handle(ex, path, q) || VipRoutes.handle(ex, path, q);
	}
}
