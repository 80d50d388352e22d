// Stand-in for the platform network service's state names (platform service not available).
package com.elraro.net.define;

public class NetworkDefs {
	public enum NetworkState {
		CONNECT_WAN, DISCONNECT, DISCONNECTING
	}
}
