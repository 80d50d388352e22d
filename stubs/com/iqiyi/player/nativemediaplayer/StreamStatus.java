// Stand-in for the native iQiyi media engine: stream status notices (this engine sends none).
package com.iqiyi.player.nativemediaplayer;

public enum StreamStatus {
}
