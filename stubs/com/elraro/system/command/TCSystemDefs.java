// Stand-in for the TV system service's broadcast command names (system service not available).
package com.elraro.system.command;

public class TCSystemDefs {
	public enum TCSystemBroadcast {
		TC_SYSTEM_BROADCAST_MEDIA_REMOVED
	}
}
