// Stand-in for the player SDK's ad config update task: runs MediaPlayerConfig.updateAdConfig.
package com.tencent.qqlive.mediaplayer.config;

class AdConfigUpdateTask implements Runnable {
    @Override
    public void run() {
        MediaPlayerConfig.updateAdConfig();
    }
}
