// Stand-in for the player SDK's GL logger: hands on to utils.AppLogger (android.util.Log).
package com.tencent.qqlive.mediaplayer.logging;

public class AppLogger {
    public static void log(String file, int line, int level, String tag, String msg) {
        com.tencent.qqlive.mediaplayer.utils.AppLogger.log(file, line, level, tag, msg);
    }
}
