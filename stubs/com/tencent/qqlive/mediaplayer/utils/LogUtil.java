// Stand-in for the player SDK's report logger: hands on to AppLogger (android.util.Log).
package com.tencent.qqlive.mediaplayer.utils;

public class LogUtil {
    public static void log(String file, int line, int level, String tag, String msg) {
        AppLogger.log(file, line, level, tag, msg);
    }

    public static void logException(String tag, Throwable e) {
        AppLogger.logException(tag, e);
    }
}
