// Stand-in for the native iQiyi media engine: ad callback kinds (this engine plays no ads).
package com.iqiyi.player.nativemediaplayer;

public enum ADCallback {
	AdCallbackShow
}
