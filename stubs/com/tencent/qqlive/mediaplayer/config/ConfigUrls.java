// Stand-in for the player SDK's CGI addresses: on the host named by setting TVK_VINFO_SERVER (this machine; default the SDK's sv.video.example) unless the player config sets them.
package com.tencent.qqlive.mediaplayer.config;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.util.Objects;

public class ConfigUrls {
    private static String vinfoUrl, bkVinfoUrl, vkeyUrl, bkVkeyUrl, checktimeUrl, bkChecktimeUrl;

    private static String server() {
        return "http://" + Objects.requireNonNullElse(SkyGeneralProperties.getProperty("TVK_VINFO_SERVER"), "sv.video.example");
    }

    private static String or(String url, String path) {
        return url != null ? url : server() + path;
    }

    public static String getVideoInfoUrl() {
        return or(vinfoUrl, "/getvinfo");
    }

    public static String getVideoInfoBackupUrl() {
        return or(bkVinfoUrl, "/getvinfo");
    }

    public static String getVInfoUrl() {
        return getVideoInfoUrl();
    }

    public static String getVInfoBackupUrl() {
        return getVideoInfoBackupUrl();
    }

    public static String getMediaKeyUrl() {
        return or(vkeyUrl, "/getvkey");
    }

    public static String getMediaKeyBackupUrl() {
        return or(bkVkeyUrl, "/getvkey");
    }

    public static String getChecktimeUrl() {
        return or(checktimeUrl, "/checktime?otype=json");
    }

    public static String getBkChecktimeUrl() {
        return or(bkChecktimeUrl, "/checktime?otype=json");
    }

    public static String getOpenApiUrl() {
        return server() + "/openapi";
    }

    public static String getPlayerConfigUrlPrefix() {
        return server() + "/getconfig?";
    }

    public static String getAndroidFormatUrlPrefix() {
        return server() + "/getformat?";
    }

    public static void setVinfoUrl(String url) {
        vinfoUrl = url;
    }

    public static void setBkVinfoUrl(String url) {
        bkVinfoUrl = url;
    }

    public static void setVkeyUrl(String url) {
        vkeyUrl = url;
    }

    public static void setBkVkeyUrl(String url) {
        bkVkeyUrl = url;
    }

    public static void setChecktimeUrl(String url) {
        checktimeUrl = url;
    }

    public static void setBkChecktimeUrl(String url) {
        bkChecktimeUrl = url;
    }
}
