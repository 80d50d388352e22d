// Stand-in for the Mirono ad SDK's PlayInfo: the play information read from the play-info XML.
package com.mirono.adsdk.core.model;

public class PlayInfo {
	public String play_url;
}
