// Stand-in for the MID (device id) service; it requests nothing, so the address is only kept.
package com.tencent.mid.api;

public class MidService {
    static String midRequestUrl;

    public static void setMidRequestUrl(String url) {
        midRequestUrl = url;
    }
}
