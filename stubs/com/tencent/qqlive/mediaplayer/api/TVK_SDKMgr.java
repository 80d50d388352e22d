// Stand-in for the TVK player SDK's setup: app key, guid and context for the play-URL chain; logs go to the app's log listener.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.util.Log;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;
import com.tencent.qqlive.mediaplayer.logic.PlayerRuntime;
import com.tencent.qqlive.mediaplayer.report.StatConfigurator;

public class TVK_SDKMgr {
    public interface OnLogListener {
        int d(String tag, String msg);

        int e(String tag, String msg);

        int i(String tag, String msg);

        int v(String tag, String msg);

        int w(String tag, String msg);
    }

    private static OnLogListener logListener;

    public static void setOnLogListener(OnLogListener listener) {
        logListener = listener;
    }

    /**
     * No config file ships with this build, so there is none to read before initSdk.
     */
    public static void useFileConfigBeforeInitSDK(Context context) {
    }

    /**
     * An empty guid is ignored; the SDK then makes its own.
     */
    public static void setGuid(String guid) {
        SdkConfigHelper.setSelfGuid(guid, true);
    }

    public static void initSdk(Context context, String appKey, String uin) {
        PlayerRuntime.setAppKey(appKey);
        SdkConfigHelper.init(context, uin);
        StatConfigurator.init(context, false);
        // The player config (CGI host, report switch) comes from the config server in the background.
        MediaPlayerConfig.updatePlayerConfigAsync();
    }

    /**
     * This player plays the same way on a TV and elsewhere.
     */
    public static void setIsTV(boolean tv) {
    }

    static void log(String tag, String msg) {
        if (logListener != null) {
            logListener.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
