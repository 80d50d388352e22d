// Stand-in for the download proxy's config store: its server config and the device guid, in SharedPreferences.
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;

public class ConfigStore {
    private static final String PREFS = "tvk_download_config";

    public static String getServerConfig(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("server_config", null);
    }

    public static void saveServerConfig(Context context, String config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("server_config", config).commit();
    }

    /**
     * Written only where no server config is stored yet.
     */
    public static void saveDefaultConfig(Context context, String config) {
        if (getServerConfig(context) == null || getServerConfig(context).length() == 0) {
            saveServerConfig(context, config);
        }
    }

    public static String getGuid(Context context) {
        return ChannelUtils.getSelfGuid(context);
    }
}
