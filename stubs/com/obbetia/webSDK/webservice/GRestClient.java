// Stand-in for the maker's web SDK: session and MAC of the second REST client.
package com.obbetia.webSDK.webservice;

public class GRestClient {
	private static String session = "";
	private static String mac = "";

	public static void setSession(String s) {
		session = s;
	}

	public static void setMac(String m) {
		mac = m;
	}
}
