// Stand-in for the player SDK's runtime facts: the app key given to initSdk, the platform id, no self (native) player, no ads.
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;
import com.tencent.qqlive.mediaplayer.utils.ChannelUtils;

public class PlayerRuntime {
    /**
     * No ad player in this build.
     */
    public static boolean playerAdEnabled = false;
    static String appKey = "";

    public static void setAppKey(String key) {
        appKey = key == null ? "" : key;
    }

    /**
     * The platform id that the report URLs of this SDK name (HttpUrls).
     */
    public static String getPlatform() {
        return "10303";
    }

    /**
     * No distribution source is assigned to this app: "".
     */
    public static String getSdtFrom() {
        return "";
    }

    public static String getAppVersion() {
        return ChannelUtils.getVersionName(SdkConfigHelper.getContext());
    }

    /**
     * No player channel is assigned to this app: "".
     */
    public static String getPlayerChannelId() {
        return "";
    }

    public static String getAppPrivateKey() {
        return appKey;
    }

    /**
     * The native self player is not part of this build.
     */
    public static boolean isSelfPlayerAvailable(Context context) {
        return false;
    }
}
