/*
 * Gathers device and app identity for the SDK: a guid, a QUA query string describing product,
 * channel, screen, app version, OS and hardware, settings from the config.ini asset, and network
 * state. Most getters store their first non-empty result in static fields, so later calls skip the
 * asset, package-manager and system-property lookups. getQua drives the main chain: buildQua calls
 * getAppVersionName, getChannelId, getVersionCode, getDeviceName, getModel and getBoardName, and
 * getBoardName first runs detectPlatform, whose cached platformType decides how the board is
 * named. System properties are read by reflection on android.os.SystemProperties, and failures
 * there are logged and give empty or default values.
 */
package com.tencent.ktcp.vipsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * 设备信息类。
 */
public class DeviceInfo {

    private static final String logTag = DeviceInfo.class.getSimpleName();

    /**
     * Base address for guid requests; it ends with '?' so query parameters can be appended
     * directly.
     */
    public static String guidUrl = "https://guid.service.example/auth/get_guid?";

    private static String mtaHost = "";
    private static String mtaLogHost = "";

    private static String mtaMidHost = "";

    private static String mtaAppKey = "";
    /**
     * Last guid found by loadGuid; every loadGuid call with a context reassigns it.
     */
    public static String guid = "";

    /**
     * Two caches because getQua's isurlencode flag gives different strings; an empty cache means
     * that form has not been built yet.
     */
    private static String quaCache = "";
    private static String rawQuaCache = "";

    /**
     * Stays -1 until detectPlatform runs, then holds 0, 1, 2 or 3; getBoardName treats 3
     * specially.
     */
    public static int platformType = -1;

    /**
     * A value of -1 means channel.ini has not been read yet; getChannelId then stores the parsed
     * id or 10009.
     */
    public static int channelId = -1;
    private static String deviceNameCache = "";
    private static String modelCache = "";
    private static String boardCache = "";

    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Shared parse of the config.ini asset, created once by loadConfig; it stays an empty
     * Properties object if the asset cannot be read.
     */
    private static Properties configProperties = null;

    /**
     * Blocking GET that returns the body with its line breaks removed, because readLine strips
     * them and the lines are appended back to back. A non-200 status and any exception both return
     * "", the same as an empty body.
     */
    public static String httpGet(String urlPath) {
        StringBuffer stringBuffer = new StringBuffer();
        HttpURLConnection conn = null;
        try {
            URL obj = new URL(urlPath);
            // HTTPS connections keep the platform's certificate and host name checks
            conn = (HttpURLConnection) obj.openConnection();
            conn.setDoInput(true);
            // The ten-second limit covers only connecting; no read timeout is set, so a stalled
            // response can block the caller.
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            int statusCode = conn.getResponseCode();
            conn.connect();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream response = conn.getInputStream();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            response, "UTF-8"));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        stringBuffer.append(line);
                    }
                } finally {
                    response.close();
                }
            }
        } catch (Exception ex) {
            LogUtil.error(logTag, "Exception: " + ex.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return stringBuffer.toString();
    }

    /**
     * commit() writes synchronously, so the guid is on disk when this returns; loadGuid reads the
     * same file and key.
     */
    public static void saveGuid(Context context, String guid) {
        SharedPreferences sp = context.getSharedPreferences("PREFS_GUID",
                Context.MODE_PRIVATE);
        sp.edit().putString("guid", guid).commit();
    }

    /**
     * Lookup order: a null context returns the fixed fallback guid; otherwise a non-empty guid
     * system property; then the value stored by saveGuid; then the same fallback. Each found value
     * is also stored in the static guid field.
     */
    public static String loadGuid(Context context) {
        if (null == context) {
            return "0479373800E081E13FE902611A3D43CF";
        }

        // first try to get guid from system property
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class,
                    String.class);
            // If reflection throws, guid keeps its earlier value, so a guid found by an earlier
            // call still passes the check below.
            guid = (String) method.invoke(clazz, "persist.sys.tencent.guid", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!TextUtils.isEmpty(guid)) {
            return guid;
        }

        SharedPreferences sp = context.getSharedPreferences("PREFS_GUID",
                Context.MODE_PRIVATE);
        guid = sp.getString("guid", "0479373800E081E13FE902611A3D43CF");
        return guid;
    }

    /**
     * Runs cat on the eth0 sysfs address file and returns its first output line, trimmed. It
     * returns "" when there is no output or exec fails. The context argument is not used.
     */
    public static String getEthMacAddress(Context context) {
        String ethMac = "";
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            String rexFormat = "cat /sys/class/net/eth0/address ";
            pp = Runtime.getRuntime().exec(rexFormat);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // Stops at the first non-null line, or when readLine returns null at the end of the
            // output.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    ethMac = str.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (pp != null) {
                // destroy stops the cat process if it is still running, once its output has been
                // read or reading has failed.
                pp.destroy();
            }
        }

        return ethMac;
    }

    /**
     * Returns the cached form that matches isurlencode. Otherwise it builds the string, with PR
     * and PT taken from config.ini (defaults VIDEO and APP); buildQua fills the matching cache.
     */
    public static String getQua(Context context, boolean isurlencode) {
        String qua = "";
        if (isurlencode == true && !TextUtils.isEmpty(quaCache)) {
            return quaCache;
        }

        if (isurlencode == false && !rawQuaCache.equals("")) {
            return rawQuaCache;
        }

        final Properties properties = loadConfig(context);

        qua = buildQua(context,
                properties.getProperty("PR", "VIDEO"),
                properties.getProperty("PT", "APP"),
                isurlencode);

        return qua;
    }

    private static String buildQua(Context context, String pr, String pt,
                                   boolean isurlencode) {
        String versionName = getAppVersionName(context);
        int channelId = getChannelId(context);
        String versionBuild = "0";
        String[] versionName_area = versionName.split("\\.");
        if (versionName_area.length > 3) {
            versionBuild = versionName_area[3];
            versionName = versionName_area[0] + "." + versionName_area[1]
                    + "." + versionName_area[2];
        }
        String resolution = "";
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            resolution = width + "*" + height;
        }

        StringBuilder stringBuilder = new StringBuilder();
        String qua = "";
        stringBuilder.append("QV=1");
        stringBuilder.append("&PR=");
        stringBuilder.append(pr);
        stringBuilder.append("&PT=");
        stringBuilder.append(pt);
        LogUtil.error(logTag, "pr: " + pr + ", pt: " + pt);
        stringBuilder.append("&CHID=");
        stringBuilder.append(channelId);
        // Snapshot of the QV, PR, PT and CHID prefix. If encoding throws below, this unencoded
        // prefix is returned and neither cache is set.
        qua = stringBuilder.toString();
        try {
            resolution = URLEncoder.encode(resolution, "UTF-8");
            stringBuilder.append("&RL=");
            stringBuilder.append(resolution);
            versionName = URLEncoder.encode(versionName, "UTF-8");
            stringBuilder.append("&VN=");
            stringBuilder.append(versionName);
            stringBuilder.append("&VN_CODE=");
            stringBuilder.append(getVersionCode(context));
            String systemVersion = Build.VERSION.RELEASE;
            systemVersion = URLEncoder.encode(systemVersion, "UTF-8");
            stringBuilder.append("&SV=");
            stringBuilder.append(systemVersion);
            stringBuilder.append("&DV=");
            stringBuilder.append(getDeviceName());
            stringBuilder.append("&VN_BUILD=");
            stringBuilder.append(versionBuild);
            stringBuilder.append("&MD=");
            stringBuilder.append(getModel());
            stringBuilder.append("&BD=");
            stringBuilder.append(getBoardName());
            if (isurlencode == true) {
                // Encodes the whole string again so it can travel as one parameter value:
                // "QV=1&PR=VIDEO" becomes "QV%3D1%26PR%3DVIDEO", and parts that were already
                // encoded get encoded twice (% becomes %25).
                qua = URLEncoder.encode(stringBuilder.toString());
                quaCache = qua;
                LogUtil.info(logTag, "qua: " + qua + ".");
            } else {
                qua = stringBuilder.toString();
                rawQuaCache = qua;
                LogUtil.info(logTag, "qua: " + qua + ".");
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            LogUtil.info(logTag, "exception qua: " + rawQuaCache + ".");
        }

        return qua;
    }

    /**
     * Loads config.ini on the first call. Every later call returns that same object, including an
     * empty one left behind when the first load failed.
     */
    public static Properties loadConfig(Context context) {
        long startTime = System.currentTimeMillis();
        InputStream inputStream = null;
        if (configProperties != null) {
            LogUtil.debug(logTag, "START_TEST getPrPt cost time::"
                    + (System.currentTimeMillis() - startTime));
            return configProperties;
        }
        configProperties = new Properties();
        try {
            inputStream = context.getAssets().open("config.ini");
            configProperties.load(inputStream);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        LogUtil.debug(logTag, " getPrPt cost time::"
                + (System.currentTimeMillis() - startTime));

        return configProperties;
    }

    /**
     * Each MTA getter caches its config.ini value and treats empty as "not loaded". A missing key
     * (default "") is therefore looked up again on every call.
     */
    public static String getMtaMidHost(Context context) {
        if (TextUtils.isEmpty(mtaMidHost)) {
            Properties config = loadConfig(context);
            String mtaHost = config.getProperty("MTA_MID_HOST", "");
            mtaMidHost = mtaHost;
        }
        return mtaMidHost;
    }

    public static String getMtaHost(Context context) {
        if (TextUtils.isEmpty(mtaHost)) {
            Properties config = loadConfig(context);
            String mtaHost = config.getProperty("MTA_HOST", "");
            // The class name is needed because the local mtaHost hides the static field. The
            // return below is outside that block, so it reads the static field.
            DeviceInfo.mtaHost = mtaHost;
        }
        return mtaHost;
    }

    public static String getMtaAppKey(Context context) {
        if (TextUtils.isEmpty(mtaAppKey)) {
            Properties config = loadConfig(context);
            String appKey = config.getProperty("MTA_APP_KEY", "");
            DeviceInfo.mtaAppKey = appKey;
        }
        return mtaAppKey;
    }

    public static String getMtaLogHost(Context context) {
        if (TextUtils.isEmpty(mtaLogHost)) {
            Properties config = loadConfig(context);
            String mtaHost = config.getProperty("MTA_LOG_HOST", "");
            DeviceInfo.mtaLogHost = mtaHost;
        }
        return mtaLogHost;
    }

    /**
     * Falls back to "0" when the package is not found or the context is null; the
     * NullPointerException catch handles the null context.
     */
    private static String getAppVersionName(Context context) {
        String versionName = "0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            LogUtil.error(logTag, "NameNotFoundException: " + ex);
        } catch (NullPointerException ex) {
            LogUtil.error(logTag, "NullPointerException: " + ex);
        }
        return versionName;
    }

    /**
     * Build.DEVICE is URL-encoded once and cached. The raw QUA includes it in this encoded form.
     */
    private static String getDeviceName() {
        if (TextUtils.isEmpty(deviceNameCache)) {
            try {
                deviceNameCache = URLEncoder.encode(Build.DEVICE, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        return deviceNameCache;
    }

    /**
     * 获取应用渠道id。
     */
    private static int getChannelId(Context context) {
        final int defaultChannelId = 10009;
        // A null context returns the default without caching it, so a later call with a real
        // context still reads the asset.
        if (context == null) {
            return defaultChannelId;
        }

        if (channelId >= 0) {
            return channelId;
        }

        BufferedReader reader = null;
        InputStream inputStream = null;
        // The default is stored before reading, so any failure below still caches 10009 and the
        // asset is not read again.
        channelId = defaultChannelId;
        try {
            AssetManager am = context.getAssets();
            inputStream = am.open("channel.ini");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String channelText = reader.readLine();
            if (!TextUtils.isEmpty(channelText) && channelText.contains("CHANNEL=")) {
                // Takes the text after the first '=': "CHANNEL=123" gives 123. "CHANNEL=12a" and
                // "CHANNEL=123 " both fail isDigitsOnly and keep the default.
                String channelIdPair = channelText.substring(channelText.indexOf("=") + 1);
                if (!TextUtils.isEmpty(channelIdPair) && TextUtils.isDigitsOnly(channelIdPair)) {
                    try {
                        channelId = Integer.parseInt(channelIdPair.trim());
                    } catch (NumberFormatException ex) {
                        // Digits that overflow an int, such as "99999999999", land here and leave
                        // the default in place.
                        LogUtil.error(logTag, "NameNotFoundException: " + ex);
                    }
                }
            }
        } catch (IOException ex) {
            LogUtil.error(logTag, "NameNotFoundException: " + ex);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                LogUtil.error(logTag, "NameNotFoundException: " + ex);
            }
        }

        return channelId;
    }

    /**
     * Falls back to 0 when the package is not found or the context is null.
     */
    private static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            LogUtil.error("exception", "NameNotFoundException: " + ex);
        } catch (NullPointerException ex) {
            LogUtil.error(logTag, "NullPointerException: " + ex);
        }
        return versionCode;
    }

    /**
     * Same caching scheme as getDeviceName, applied to Build.MODEL.
     */
    private static String getModel() {
        if (TextUtils.isEmpty(modelCache)) {
            try {
                modelCache = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        return modelCache;
    }

    /**
     * On platform 3 the board comes from a fixed mapping of the ro.build.firmwaretag property,
     * compared ignoring case. Any other tag, including an empty one, maps to MST628. Other
     * platforms use the encoded Build.BOARD.
     */
    private static String getBoardName() {
        if (TextUtils.isEmpty(boardCache)) {
            detectPlatform();
            if (platformType == 3) {
                String firmwareTag = getSystemProperty("ro.build.firmwaretag", "");
                if ("ZLM60HiS2".equalsIgnoreCase(firmwareTag)
                        || "ZLM60HiS".equalsIgnoreCase(firmwareTag)) {
                    boardCache = "MTK5508";
                } else if ("ZLS58Gi".equalsIgnoreCase(firmwareTag)) {
                    boardCache = "MST638";
                } else if ("ZLM50HiS".equalsIgnoreCase(firmwareTag)){
                    boardCache = "MTK5327";
                } else {
                    boardCache = "MST628";
                }
            } else {
                try {
                    boardCache = URLEncoder.encode(Build.BOARD, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return boardCache;
    }

    /**
     * Checks run in priority order: a vendor version property at least two characters long gives
     * 2, isTencentRom gives 1, a Build.DEVICE match ignoring case gives 3, and anything else gives
     * 0. The result is cached, so the checks run only once per process.
     */
    private static int detectPlatform() {
        if (platformType >= 0) {
            return platformType;
        }

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class,
                    String.class);
            String kkVersion = (String) method.invoke(clazz, "konka.version", "");
            if (kkVersion != null && kkVersion.length() > 1) {
                platformType = 2;
                return platformType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isTencentRom()) {
            platformType = 1;
            return platformType;
        }
        if ("ChangHong".equalsIgnoreCase(android.os.Build.DEVICE)) {
            platformType = 3;
            return platformType;
        }
        platformType = 0;
        return platformType;
    }

    /**
     * Returns "" rather than defaultValue when the reflective lookup throws.
     */
    private static String getSystemProperty(String name, String defaultValue) {
        String value = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class,
                    String.class);
            value = (String) method.invoke(clazz, name, defaultValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * True only when the property reads "true" in any letter case. An unset property (default
     * "false") or a reflection failure gives false.
     */
    private static boolean isTencentRom() {
        final String propertyName = "ro.tencent.tvrom";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class,
                    String.class);
            String rom = (String) method.invoke(clazz, propertyName, "false");
            if (rom != null && rom.equalsIgnoreCase("true")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when there is an active network that is available and in the CONNECTED
     * state. The context must not be null.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return networkInfo.getState() == NetworkInfo.State.CONNECTED;
            } else {
                return false;
            }
        }
    }
}
