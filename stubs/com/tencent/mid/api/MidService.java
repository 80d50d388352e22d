// Stand-in for the MID (device id) service; it requests nothing, so its address changes nothing.
package com.tencent.mid.api;

public class MidService {
    public static void setMidRequestUrl(String url) {
    }
}
