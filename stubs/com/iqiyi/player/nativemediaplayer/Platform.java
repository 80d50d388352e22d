// Stand-in for the native iQiyi media engine: client platforms.
package com.iqiyi.player.nativemediaplayer;

public enum Platform {
	P_TV
}
