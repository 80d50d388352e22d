/*
 * Stores advertising on/off flags as booleans through PreferenceUtil, using static setter and
 * getter pairs that take the caller's Context. Each flag uses its own key string, and the setter
 * and getter in a pair must use the same key. Each getter shown returns false until its setter has
 * stored a value, so those flags start off.
 */
package com.calmelia.tv.player.ad;

import android.content.Context;

import com.calmelia.tv.player.util.PreferenceUtil;

/**
 * @description: 广告开关
 */
public class AdSwitchers {

    /**
     * 主开关
     */
    public static void setMainSwitcher(Context context, boolean mainSwitcher) {
        // The key written here must stay identical to the one read in getMainSwitcher; if only one
        // side changes, the getter falls back to false.
        PreferenceUtil.putBoolean(context, "main_switcher", mainSwitcher);
    }

    /**
     * 主开关
     */
    public static boolean getMainSwitcher(Context context) {
        return PreferenceUtil.getBoolean(context, "main_switcher", false);
    }

    /**
     * OAD开关
     */
    public static void setOadSwitcher(Context context, boolean oadSwitcher) {
        PreferenceUtil.putBoolean(context, "oad_switcher", oadSwitcher);
    }

    /**
     * OAD开关
     */
    public static boolean getOadSwitcher(Context context) {
        return PreferenceUtil.getBoolean(context, "oad_switcher", false);
    }

    /**
     * PAD开关
     */
    public static void setPadSwitcher(Context context, boolean padSwitcher) {
        PreferenceUtil.putBoolean(context, "pad_switcher", padSwitcher);
    }

    /**
     * PAD开关
     */
    public static boolean getPadSwitcher(Context context) {
        return PreferenceUtil.getBoolean(context, "pad_switcher", false);
    }

    /**
     * 开屏广告开关
     */
    public static void setOpenAdSwitcher(Context context, boolean open_ad_switcher) {
        PreferenceUtil.putBoolean(context, "open_ad_switcher", open_ad_switcher);
    }

    /**
     * 开屏广告开关
     */
    public static boolean getOpenAdSwitcher(Context context) {
        return PreferenceUtil.getBoolean(context, "open_ad_switcher", false);
    }

    /**
     * p2p开关
     */
    public static void setOpenP2pSwitcher(Context context, boolean open_ad_switcher) {
        // Writes only the open_p2p_switcher key, despite the parameter being named
        // open_ad_switcher; the open-ad flag is untouched.
        PreferenceUtil.putBoolean(context, "open_p2p_switcher", open_ad_switcher);
    }
}
