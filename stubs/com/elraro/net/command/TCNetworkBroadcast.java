// Stand-in for the platform network service's broadcast command names (platform service not available).
package com.elraro.net.command;

public enum TCNetworkBroadcast {
	TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED
}
