// Stand-in for the player SDK's logger: writes to android.util.Log.
package com.tencent.qqlive.mediaplayer.utils;

import android.util.Log;

public class AppLogger {
    /**
     * level: 10 error, 20 warning, 30 info, 40 debug, 50 verbose. The message is a format only when
     * args are given.
     */
    public static void log(String file, int line, int level, String tag, String msg, Object... args) {
        String text = args != null && args.length > 0 ? String.format(msg, args) : msg;
        if (level <= 10) {
            Log.e(tag, text);
        } else if (level <= 20) {
            Log.w(tag, text);
        } else if (level <= 30) {
            Log.i(tag, text);
        } else if (level <= 40) {
            Log.d(tag, text);
        } else {
            Log.v(tag, text);
        }
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logThrowable(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
