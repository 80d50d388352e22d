// Stand-in for the MTA statistics SDK's settings; the stand-in statistics record nothing, so the settings change nothing.
package com.tencent.stat;

public class StatConfig {
    public static void setInstallChannel(String channel) {
    }

    public static void setMaxStoreEventCount(int count) {
    }

    public static void setMaxSendRetryCount(int count) {
    }

    public static void setDebugEnable(boolean enable) {
    }

    public static void setAutoExceptionCaught(boolean caught) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }
}
