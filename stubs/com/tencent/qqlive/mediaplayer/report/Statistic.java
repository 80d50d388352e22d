// Stand-in for the player SDK's error statistics; records nothing.
package com.tencent.qqlive.mediaplayer.report;

public class Statistic {
    private static final Statistic instance = new Statistic();

    public static Statistic getInstance() {
        return instance;
    }

    public void reportError(int type, int errorCode, String info, String message, int flag) {
    }
}
