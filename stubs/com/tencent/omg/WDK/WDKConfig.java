// Stand-in for the WDK statistics settings; the stand-in service reports nothing, so the values are only kept.
package com.tencent.omg.WDK;

public class WDKConfig {
    static String logReportDomain;
    static String stateReportDomain;
    static String appKey;

    public static void setLogReportDomain(String domain) {
        logReportDomain = domain;
    }

    public static void setStateReportDomain(String domain) {
        stateReportDomain = domain;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
