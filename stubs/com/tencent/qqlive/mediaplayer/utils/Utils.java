// Stand-in for the player SDK's small helpers: cookie value lookup and int parsing.
package com.tencent.qqlive.mediaplayer.utils;

public class Utils {
    /**
     * The value of name in a "a=1; b=2" cookie, or "" when absent.
     */
    public static String getValFromCookie(String cookie, String name) {
        if (cookie == null) {
            return "";
        }
        for (String pair : cookie.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return "";
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
