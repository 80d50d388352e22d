// Stand-in for the player SDK's device/channel facts, read from the Android APIs; what a TV box lacks (SIM, market) reads 0 or "".
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

public class ChannelUtils {
    private static final String PREFS = "tvk_channel";

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 0 none, 1 wifi, 2 mobile, 3 ethernet.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            return 1;
        case ConnectivityManager.TYPE_MOBILE:
            return 2;
        case ConnectivityManager.TYPE_ETHERNET:
            return 3;
        default:
            return 0;
        }
    }

    /**
     * The mobile network generation is not known here: 0.
     */
    public static int getMobileType(Context context) {
        return 0;
    }

    public static int getSignalStrength(Context context) {
        return 0;
    }

    public static int getMcc(Context context) {
        return context == null ? 0 : context.getResources().getConfiguration().mcc;
    }

    public static int getMnc(Context context) {
        return context == null ? 0 : context.getResources().getConfiguration().mnc;
    }

    /**
     * A TV box has no SIM.
     */
    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return getMacAddress(context);
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            AppLogger.logException("ChannelUtils", e);
        }
        return "";
    }

    /**
     * The guid given by the config server, kept by saveGuid.
     */
    public static String getGuid(Context context) {
        return context == null ? "" : prefs(context).getString("guid", "");
    }

    public static void saveGuid(Context context, String guid) {
        if (context != null) {
            prefs(context).edit().putString("guid", guid).commit();
        }
    }

    /**
     * This device's own guid, made once and kept.
     */
    public static String getSelfGuid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = prefs(context);
        String guid = sp.getString("self_guid", "");
        if (guid.length() == 0) {
            guid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("self_guid", guid).commit();
        }
        return guid;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context, context == null ? null : context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getThirdAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static long getInstallTime(Context context) {
        PackageInfo info = packageInfo(context, context == null ? null : context.getPackageName());
        return info == null ? 0 : info.firstInstallTime;
    }

    /**
     * No app market: 0.
     */
    public static int getMarketId(Context context) {
        return 0;
    }

    /**
     * No device type is registered for this box: 0 (the "device" parameter is then left out).
     */
    public static int getDeviceType() {
        return 0;
    }

    public static int getDevicePropertyA(Context context) {
        return 0;
    }

    public static int getDevicePropertyB(Context context) {
        return 0;
    }

    /**
     * No play level is known for this chip: 0.
     */
    public static int getDefaultPlayLevel() {
        return 0;
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Highest frequency of cpu0 in kHz, 0 when the system does not tell.
     */
    public static long getCpuFrequency() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            try {
                return Long.parseLong(reader.readLine().trim());
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The CPU architecture is not classified here: 0.
     */
    public static int getCpuArch() {
        return 0;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
