// Stand-in for the native iQiyi media engine: movie source kinds.
package com.iqiyi.player.nativemediaplayer;

public enum PlayerType {
	AT_IQIYI
}
