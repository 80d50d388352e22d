// Stand-in for the player SDK's player config update task: runs MediaPlayerConfig.updatePlayerConfig.
package com.tencent.qqlive.mediaplayer.config;

class PlayerConfigUpdateTask implements Runnable {
    @Override
    public void run() {
        MediaPlayerConfig.updatePlayerConfig();
    }
}
