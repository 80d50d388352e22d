// Stand-in for the MTA statistics SDK's per-report settings; the stand-in statistics record nothing, so they change nothing.
package com.tencent.stat;

public class StatSpecifyReportedInfo {
    public void setAppKey(String appKey) {
    }
}
