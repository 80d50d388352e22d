/*
 * Sends named analytics events and adds a common set of device, user and page fields to each.
 * Device fields (QUA, guid, package name, eth0 MAC) are fetched from DeviceInfo on first use and
 * kept in static fields. Call setContext before reporting, because those lookups, the login check
 * and the tracking call all use the stored context. The three convenience methods build
 * event-specific properties and pass them to reportCustomEvent.
 */
package com.tencent.ktcp.vipsdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.omg.WDK.WDKService;

import java.util.Properties;

public class StatReporter {

    private static String qua = null;

    private static String deviceGuid = null;

    private static String apkName = null;

    private static Context appContext = null;

    /**
     * These page fields are sent with every event as they are; no code here reassigns them.
     */
    private static String pageId = "";

    private static String refPageId = "";

    private static String pullFrom = "10000";

    private static int pageStep = 0;

    private static String ethMac = "";

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Empty event names are logged and dropped. The caller's Properties object is changed in
     * place: the common keys are added and replace any caller value under the same key, such as
     * "guid".
     */
    public static void reportCustomEvent(String eventName, Properties properties) {
        if (TextUtils.isEmpty(eventName)) {
            LogUtil.error("StatUtil",
                    "reportCustomeEvent: eventId is null or empty!");
            return;
        }

        if (properties == null) {
            properties = new Properties();
        }

        // Each cache is filled on first use; a lookup that returns empty is tried again on the
        // next event.
        if (TextUtils.isEmpty(qua)) {
            qua = DeviceInfo.getQua(appContext, true);
        }
        if (TextUtils.isEmpty(deviceGuid)) {
            deviceGuid = DeviceInfo.loadGuid(appContext);
        }
        if (TextUtils.isEmpty(apkName) && appContext != null) {
            apkName = appContext.getPackageName();
        }

        if (TextUtils.isEmpty(ethMac)) {
            ethMac = DeviceInfo.getEthMacAddress(appContext);
        }
        properties.put("openid_type", "qq");
        // openid carries the logged-in user's id only while the login has not expired; otherwise
        // it is sent empty.
        if (TencentVideoVipMgr.isLoginExpired(appContext) == false) {
            properties.put("openid", TencentVideoVipMgr.getLoginUserBaseInfo(appContext).openId);
        } else {
            properties.put("openid", "");
        }
        properties.put("guid", deviceGuid);
        properties.put("qua", qua);

        properties.put("apk_name", apkName != null ? apkName : "");
        properties.put("page_step", "" + pageStep);

        properties.put("page_id", pageId);
        properties.put("ref_page_id", refPageId);

        properties.put("pull_from", pullFrom);
        properties.put("eth_mac", ethMac);
        WDKService.trackCustomEvent(appContext, eventName, properties);
    }

    public static void reportChargePaySucceed(String entrance, String jump_url) {
        Properties props = new Properties();
        props.put("entrance", entrance);
        // The url key is added only when a non-empty jump URL is given.
        if (!TextUtils.isEmpty(jump_url)) {
            props.put("url", jump_url);
        }
        reportCustomEvent("charge_pay_vip_succeed", props);
    }

    public static void reportCoverSucceed(String entrance, String cid) {
        Properties props = new Properties();
        props.put("entrance", entrance);
        props.put("cid", cid);
        reportCustomEvent("charge_pay_cover_succeed", props);
    }

    public static void reportCoverWithCardSucceed(String entrance, String cid) {
        Properties props = new Properties();
        props.put("entrance", entrance);
        props.put("cid", cid);
        reportCustomEvent("charge_pay_cover_with_card_succeed", props);
    }
}
