// Stand-in for the vendor's HTTP library: URL formatting and a blocking GET.
package com.velreren.http;

import android.content.Context;

import java.io.IOException;

public final class UrlUtils {
	/** Fills the %s slots; extra values are ignored, null values become "". */
	public static String format(String url, Object[] values) {
		Object[] args = values.clone();
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null) {
				args[i] = "";
			}
		}
		return String.format(url, args);
	}

	/** GETs the URL on the calling thread; null when it fails. */
	public static String request(Context context, String url) {
		try {
			return HttpRequester.fetch("GET", url, new RequestConfig());
		} catch (IOException e) {
			return null;
		}
	}
}
