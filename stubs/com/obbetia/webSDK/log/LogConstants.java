// Stand-in for the maker's web SDK: names of the player actions that are reported.
package com.obbetia.webSDK.log;

public class LogConstants {
	public enum VideoModuleAction {
		Start, Stop, Pause, Resume, Seek
	}
}
