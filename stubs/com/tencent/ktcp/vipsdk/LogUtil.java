// Stand-in for the TV VIP SDK's logger: android.util.Log; debug lines only in the debug server environment.
package com.tencent.ktcp.vipsdk;

import android.util.Log;

public class LogUtil {
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
