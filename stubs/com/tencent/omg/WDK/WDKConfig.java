// Stand-in for the WDK statistics settings; the stand-in service reports nothing, so the settings change nothing.
package com.tencent.omg.WDK;

public class WDKConfig {
    public static void setLogReportDomain(String domain) {
    }

    public static void setStateReportDomain(String domain) {
    }

    public static void setAppKey(String key) {
    }
}
