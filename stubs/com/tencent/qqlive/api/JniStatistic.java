// Stand-in for the player's native statistics library, which this build does not ship: it never loads and records nothing.
package com.tencent.qqlive.api;

public class JniStatistic {
    public static boolean isLoadSucceed() {
        return false;
    }

    public static void setIntKV(short key, int value) {
    }

    public static void setLongKV(short key, long value) {
    }

    public static void setStringKV(short key, String value) {
    }

    public static void getTimeVal(long[] times) {
    }

    public static void setTimeVal(short key, long value1, long value2) {
    }

    public static void setTime(short key) {
    }

    public static void setCommand(short command) {
    }

    public static int report(String data, short key, boolean now, int option) {
        return -1;
    }

    public static void clear() {
    }
}
