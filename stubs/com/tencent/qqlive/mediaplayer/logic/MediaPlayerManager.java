// Stand-in for the player SDK's media player manager; it plays no ads.
package com.tencent.qqlive.mediaplayer.logic;

public class MediaPlayerManager {
    public boolean isPlayingAD() {
        return false;
    }
}
