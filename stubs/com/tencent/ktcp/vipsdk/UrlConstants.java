// Stand-in for the TV VIP SDK's URL settings: app id, TV flag, server environment, domain; setting KTCP_SERVER moves its hosts to this machine.
package com.tencent.ktcp.vipsdk;

import android.content.Context;
import android.text.TextUtils;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

public class UrlConstants {
    public enum SERVER_ENV {
        SERVER_ENV_RELEASE
    }

    /**
     * Pieces of the login and ticket page URLs.
     */
    public static final String LOGIN_QRCODE_PAGE = "page=" + LoginActivity.loginPage;
    public static final String PAY_WITH_TICKET_PAGE = "page=pay_with_ticket";

    public static int mSverEnv = SERVER_ENV.SERVER_ENV_RELEASE.ordinal();
    private static String appId = "";
    private static String isTxTV = "0";
    /**
     * The release domain that the SDK's request URLs start with.
     */
    private static final String DOMAIN = "tv.t002.ottcn.com";

    public static void setServerEnv(SERVER_ENV env) {
        mSverEnv = env.ordinal();
    }

    public static String getDomain() {
        return DOMAIN;
    }

    /**
     * The release domain is the only one; nothing of the device changes it.
     */
    public static void setVideoDomain(Context context) {
    }

    /**
     * "http://" + the host named by setting KTCP_SERVER (this machine) when it is set, else the
     * vendor origin given (e.g. "https://tv.t002.ottcn.com").
     */
    public static String server(String vendorOrigin) {
        String host = SkyGeneralProperties.getProperty("KTCP_SERVER");
        return TextUtils.isEmpty(host) ? vendorOrigin : "http://" + host;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getIsTxTV() {
        return isTxTV;
    }

    public static void setIsTxTV(String txTV) {
        isTxTV = txTV;
    }
}
