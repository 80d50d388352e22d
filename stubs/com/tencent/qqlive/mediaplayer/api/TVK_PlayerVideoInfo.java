// Stand-in for the TVK player SDK's description of the video to play.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_PlayerVideoInfo {
    private String vid;
    private String cid;
    private boolean needCharge;
    private String reportExtraInfo;
    private boolean ifSwitchDefinition;
    /**
     * 1 live, 2 on demand.
     */
    private int playType = 2;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setNeedCharge(boolean needCharge) {
        this.needCharge = needCharge;
    }

    public boolean isNeedCharge() {
        return needCharge;
    }

    public void setReportExtraInfo(String reportExtraInfo) {
        this.reportExtraInfo = reportExtraInfo;
    }

    public String getReportExtraInfo() {
        return reportExtraInfo;
    }

    public void setIfSwitchDefinition(boolean ifSwitchDefinition) {
        this.ifSwitchDefinition = ifSwitchDefinition;
    }

    public boolean getIfSwitchDefinition() {
        return ifSwitchDefinition;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayType() {
        return playType;
    }

    /**
     * No source is tagged on this app's videos: 0.
     */
    public int getSourceType() {
        return 0;
    }

    public boolean isScreenShotPage() {
        return false;
    }
}
