// Stand-in for the player SDK's config.PlayerConfig: the same settings as MediaPlayerConfig.PlayerConfig.
package com.tencent.qqlive.mediaplayer.config;

public class PlayerConfig {
    public static int getEncryptVer() {
        return MediaPlayerConfig.PlayerConfig.getEncryptVer();
    }
}
