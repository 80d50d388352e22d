// Stand-in for the player SDK's config cache: the last ad and player configs, in SharedPreferences.
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;

public class ConfigStorage {
    private static final String PREFS = "tvk_config";

    public static String getLocalAdConfig(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("ad_config", "");
    }

    public static void saveAdConfig(Context context, String config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("ad_config", config).commit();
    }

    public static void savePlayerConfig(Context context, String config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("player_config", config).commit();
    }
}
