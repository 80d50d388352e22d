// Stand-in for the MTA statistics SDK's settings; the stand-in statistics record nothing, so only the values are kept.
package com.tencent.stat;

public class StatConfig {
    static String installChannel;
    static int maxStoreEventCount;
    static int maxSendRetryCount;
    static boolean debugEnable;
    static boolean autoExceptionCaught = true;
    static StatReportStrategy statSendStrategy;

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setMaxStoreEventCount(int count) {
        maxStoreEventCount = count;
    }

    public static void setMaxSendRetryCount(int count) {
        maxSendRetryCount = count;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        statSendStrategy = strategy;
    }
}
