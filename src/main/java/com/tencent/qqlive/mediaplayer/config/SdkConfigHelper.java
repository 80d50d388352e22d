/*
 * Holds SDK-wide configuration and device details in static fields, and builds the two
 * configuration request URLs from them. init records the context, package name and uin at once,
 * then queues SdkConfigInitTask on TaskExecutors.executor. That task fills the package-private
 * device fields (market id, install time, guids, IMEI, IMSI, MAC, screen size) in the background.
 * Until it has run, those getters return their defaults of 0 or empty strings; ensureInitialized
 * runs the task on the calling thread when appVersion is still empty. ConfigUrlBuilder reads the
 * same getters and ChannelUtils to assemble URL-encoded query strings.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.httpproxy.api.FactoryManager;
import com.tencent.qqlive.mediaplayer.utils.AppLogger;
import com.tencent.qqlive.mediaplayer.utils.ChannelUtils;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutors;
import com.tencent.qqlive.mediaplayer.logic.PlayerRuntime;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SdkConfigHelper {

    /**
     * Package-private so SdkConfigInitTask can read it; stays null until init receives a non-null
     * context.
     */
    static Context context = null;
    private static Context applicationContext = null;
    private static String uin = "";
    private static String selfGuid = "";
    /**
     * Written by SdkConfigInitTask; the package-private statics below stay at their defaults until
     * that task runs.
     */
    static long installTime = 0;
    static int marketId = 0;
    /**
     * Guid from ChannelUtils, kept apart from selfGuid, which has its own overwrite rules.
     */
    static String guid = "";
    static String appVersion = "";
    private static String packageName = "";
    private static short qqtabsvr = 1863;
    private static short qqtableurl = 1864;
    /**
     * Default 3000, returned by getRequestTimeout; no setter changes it.
     */
    private static int requestTimeout = 3000;
    // 联网方式
    private static int connectionType = 0;
    // 大媒体类型
    private static int mediaType = 0;
    private static String extraInfo = "";
    /**
     * As an int literal, 0xffffffff is -1; it keeps that value until setErrorCode is called.
     */
    private static int errorCode = 0xffffffff;
    static String imei = "";
    static String imsi = "";
    static String mac = "";
    static int devicePropertyA = 0;
    static int devicePropertyB = 0;
    static int width = 0;
    static int height = 0;
    private static int mediaSessionId = -1;
    private static int mediaPlayerId = -1;
    private static int bufferMode = 0;
    private static boolean enabled = true;
    // 请求重试最大次数
    private static int maxRetry = 0;
    // 日志输出等级
    private static int logLevel = 1;
    private static int streamSDKPlayVersion = 0;
    // playerload超时时间
    private static int playerloadTimeout = 30 * 1000;
    private static int statPlayeventInterval = 1;

    /**
     * Synchronized so concurrent init calls do not interleave their stores; a null context is
     * logged and ignored, and earlier values stay in place.
     */
    public static synchronized void init(Context ct, String uin) {
        if (ct == null) {
            AppLogger.log("SdkConfigHelper.java",0x0,20, "MediaPlayerMgr","context is null");
            return;
        }
        SdkConfigHelper.context = ct;
        applicationContext = ct.getApplicationContext();
        packageName = ct.getPackageName();
        // A null or empty uin is stored as an empty string, so uin never holds null.
        if (TextUtils.isEmpty(uin)) {
            SdkConfigHelper.uin = "";
        } else {
            SdkConfigHelper.uin = uin;
        }
        // Device details are read off the calling thread; callers that need them before the task
        // finishes use ensureInitialized.
        TaskExecutors.executor.execute(new SdkConfigInitTask(ct));
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(final boolean isEnable) {
        enabled = isEnable;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getUin() {
        return uin;
    }

    /**
     * Unlike init, a null or empty uin leaves the current value unchanged.
     */
    public static void setUin(String uin) {
        if (!TextUtils.isEmpty(uin)) {
            SdkConfigHelper.uin = uin;
        }
    }

    /**
     * 设置自身的guid
     *
     * @param guid      guid
     * @param forceSave 是否强制保存
     */
    public static void setSelfGuid(String guid, boolean forceSave) {
        // Example: while selfGuid is empty, setSelfGuid(g, false) stores g; once it is set, only
        // forceSave true replaces it, and an empty guid is never stored.
        if (forceSave || SdkConfigHelper.selfGuid == null
                || TextUtils.isEmpty(SdkConfigHelper.selfGuid)) {
            if (!TextUtils.isEmpty(guid)) {
                SdkConfigHelper.selfGuid = guid;
            }
        }
    }

    /**
     * 获取自身的guid
     *
     * @return 自身的guid
     */
    public static String getSelfGuid() {
        // Returns an empty string rather than null.
        if (!TextUtils.isEmpty(selfGuid)) {
            return selfGuid;
        } else {
            return "";
        }
    }

    /**
     * 获取应用的安装时间
     */
    public static long getInstallTime() {
        return installTime;
    }

    public static int getMarketId() {
        return marketId;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getGuid() {
        return guid;
    }

    public static String getImei() {
        // Null is mapped to an empty string, so callers always get a string back; the same holds
        // for getImsi and getMac.
        if (imei == null) {
            return "";
        }
        return imei;
    }

    public static String getImsi() {
        if (imsi == null) {
            return "";
        }
        return imsi;
    }

    public static String getMac() {
        if (mac == null) {
            return "";
        }
        return mac;
    }

    public static int getDevicePropertyA() {
        return devicePropertyA;
    }

    public static int getDevicePropertyB() {
        return devicePropertyB;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    /**
     * 设置buffer模式。
     */
    public static void setBufferMode(int mode) {
        bufferMode = mode;
    }
    
    /**
     * 获取播放器当前的buffer模式
     */
    public static int getBufferMode() {
        return bufferMode;
    }
    
    /**
     * 获取时间戳
     *
     * @return 形如："yyyy-MM-dd HH:mm:ss SSS"
     */
    public static String getTimestamp() {
        // Creates a new formatter on each call because SimpleDateFormat is not thread-safe; it
        // uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        return sdf.format(new Date());
    }

    /*
     * 尝试请求最大次数
     */
    public static int getMaxRetry() {
        return maxRetry;
    }

    /*
     * 请求超时时间
     */
    public static int getRequestTimeout() {
        return requestTimeout;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    // Reads the device fields now if init's task has not filled them yet.
    public static void ensureInitialized() {
        // appVersion serves as the marker that the task has run, so if ChannelUtils yields an
        // empty version, every call repeats the task. Nothing happens before init has stored a
        // context.
        if (context != null && TextUtils.isEmpty(appVersion)) {
            new SdkConfigInitTask(context).run();
        }
    }

    // No report option is set in this build.
    public static int getReportOption() {
        return 0;
    }

    public static int getConnectionType() {
        return connectionType;
    }

    public static void setMediaType(int mt) {
        mediaType = mt;
    }

    /*
     * 大媒体的类型
     */
    public static int getMediaType() {
        return mediaType;
    }

    public static void setMediaPlayerId(int id) {
        mediaPlayerId = id;
    }

    public static void setMediaSessionId(int sessionId) {
        mediaSessionId = sessionId;
    }

    /*
     * log上报使用的QQ号
     */
    public static String getQqlog() {
        // The log identity is the uin, so it is empty until init or setUin supplies one.
        String qqlog = uin;
        return qqlog;
    }

    public static void setExtraInfo(String info) {
        // Null or empty input keeps the previous value.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // Longer text is cut to its first 1024 characters; for example, 1500 characters become
        // 1024.
        if (info.length() > 1024) {
            try {
                info = info.substring(0, 1024);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        extraInfo = info;
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static void setErrorCode(int ec) {
        errorCode = ec;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    /**
     * Builds request URLs: it collects parameters in a HashMap, URL-encodes each key and value as
     * UTF-8, and joins the pairs with '&' after a prefix from ConfigUrls.
     */
    public static class ConfigUrlBuilder {
        private static final String VERSION = "V2.8.163.0308";

        public static String buildPlayerConfigUrl() {
            // HashMap keeps no fixed order, so the parameter order in the URL can differ from the
            // order of the put calls.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cmd", "50");
            params.put("playerver", VERSION);
            params.put("player_channel_id", PlayerRuntime.getPlayerChannelId());
            params.put("os", "2");
            params.put("os_version", "" + Build.VERSION.SDK_INT);
            // Here device_id is the IMEI read from ChannelUtils, whereas buildAndroidFormatUrl
            // sends the guid under the same key.
            params.put("device_id", ChannelUtils.getImei(getContext()));
            params.put("device_type", Build.MODEL);
            params.put("qqlog", getQqlog());
            params.put("appver", getAppVersion());
            params.put("market_id", "" + getMarketId());
            params.put("install_time", "" + getInstallTime());
            params.put("guid", getGuid());
            params.put("selfguid", getSelfGuid());
            params.put("sysver", Build.VERSION.RELEASE);
            params.put("device", Build.MODEL);
            params.put("lang", Locale.getDefault().getLanguage());
            params.put("platform", "2");
            // Math.random makes each generated URL differ.
            params.put("randnum", String.valueOf(Math.random()));

            String urlPrefix = ConfigUrls.getPlayerConfigUrlPrefix();
            StringBuilder codedParams = new StringBuilder();
            // '&' is added only before the second and later pairs, giving key=value&key=value; a
            // null value, such as a null channel id, is encoded as an empty string.
            for (String key : params.keySet()) {
                if (0 != codedParams.length()) {
                    codedParams.append('&');
                }
                Object value = params.get(key);
                if (value == null) {
                    value = "";
                }
                try {
                    codedParams.append(URLEncoder.encode(key.toString(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException exc) {
                    AppLogger.log("SdkConfigHelper.java",0x0,40, "MediaPlayerMgr","[makeGetPlayerConfigUrl] " + exc.toString());
                }
            }

            // The query is appended directly to the prefix; no '?' is added here.
            String urlReturn = urlPrefix + codedParams.toString();
            return urlReturn;
        }

        public static String buildAndroidFormatUrl() {
            // Refreshes selfGuid first, filling it only if it is still empty, so the guid
            // parameter below reads the current value.
            SdkConfigHelper.setSelfGuid(ChannelUtils.getSelfGuid(getContext()), false);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("appver", VERSION);
            params.put("platform", "aphone");
            params.put("cmd", "get_android_fomat");
            params.put("uin", getUin());
            params.put("model", Build.MODEL);
            params.put("sysver", Build.VERSION.RELEASE);
            params.put("osver", Build.VERSION.RELEASE);
            params.put("otype", "json");
            params.put("width", Integer.toString(ChannelUtils.getScreenWidth(getContext())));
            params.put("height", Integer.toString(ChannelUtils.getScreenHeight(getContext())));
            params.put("guid", getSelfGuid());
            params.put("qqlog", getQqlog());
            params.put("install_time", "" + getInstallTime());
            params.put("market_id", String.valueOf(getMarketId()));
            params.put("network_type", Integer.toString(ChannelUtils.getNetworkType(getContext())));
            params.put("device_id", getGuid());
            params.put("imei", ChannelUtils.getImei(getContext()));
            params.put("imsi", ChannelUtils.getImsi(getContext()));
            params.put("mac", ChannelUtils.getMac(getContext()));
            params.put("numofcpucore", String.valueOf(ChannelUtils.getCpuCoreCount()));
            // Long division by 1000; for example, 1800000 becomes 1800.
            params.put("cpufreq", String.valueOf(ChannelUtils.getCpuFrequency() / 1000L));
            params.put("cpuarch", String.valueOf(ChannelUtils.getCpuArch()));
            params.put("player_channel_id", PlayerRuntime.getPlayerChannelId());
            params.put("randnum", String.valueOf(Math.random()));

            // native_version is added only when a component manager exists and reports P2P; any
            // Throwable from the version lookup is logged, and the parameter is left out.
            if ((FactoryManager.getComponentManager() != null) && FactoryManager.getComponentManager().isExistP2P()) {
                try {
                    String native_version = FactoryManager.getComponentManager().getCurrentP2PProxyVersion();
                    params.put("native_version", native_version);
                } catch(Throwable e) {
                    AppLogger.log("SdkConfigHelper.java",0x0,10, "MediaPlayerMgr",e.toString());
                }
            }

            // Same encoding loop as buildPlayerConfigUrl, with the Android-format prefix.
            String urlPrefix = ConfigUrls.getAndroidFormatUrlPrefix();
            StringBuilder codedParams = new StringBuilder();
            for (String key : params.keySet()) {
                if (0 != codedParams.length()) {
                    codedParams.append('&');
                }
                Object value = params.get(key);
                if (value == null) {
                    value = "";
                }
                try {
                    codedParams.append(URLEncoder.encode(key.toString(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException exc) {
                    AppLogger.log("SdkConfigHelper.java",0x0,40, "MediaPlayerMgr","[makeGetPlayerConfigUrl] " + exc.toString());
                }
            }

            String urlReturn = urlPrefix + codedParams.toString();
            return urlReturn;
        }
    }
}
