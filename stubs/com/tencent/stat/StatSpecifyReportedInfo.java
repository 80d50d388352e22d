// Stand-in for the MTA statistics SDK's per-report settings (the app key).
package com.tencent.stat;

public class StatSpecifyReportedInfo {
    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
