// Stand-in for the native iQiyi media engine: decoder kinds.
package com.iqiyi.player.nativemediaplayer;

public enum CodecType {
	ACC_By_StageFright, ACC_By_MediaCodec, SystemPlayer
}
