// Stand-in for the native iQiyi media engine: picture scaling modes.
package com.iqiyi.player.nativemediaplayer;

public enum VideoScale {
	VS_Original, VS_Overspread, VS_Sixteen_Nine, VS_Four_Three
}
