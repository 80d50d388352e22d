// Stand-in for the download proxy's request-signature (cKey) generator; this build has none, so the key is empty.
package com.tencent.httpproxy;

public class CKeyFacade {
    public static String getCKey(int type, int time, String vid, int platform, String version) {
        return "";
    }
}
