// Stand-in for the native iQiyi media engine: P2P module kinds.
package com.iqiyi.player.nativemediaplayer;

public enum P2PType {
	P2PType_HCDN
}
