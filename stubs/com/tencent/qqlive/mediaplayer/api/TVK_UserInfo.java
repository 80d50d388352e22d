// Stand-in for the TVK player SDK's user info: the open-API account (openid, access token, app id, pf); no login cookie or uin.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_UserInfo {
    private String openId = "";
    private String accessToken = "";
    private String openAppId = "";
    private String pf = "";

    public void setOpenApi(String openId, String accessToken, String openAppId, String pf) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.openAppId = openAppId;
        this.pf = pf;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenAppId() {
        return openAppId;
    }

    public String getPf() {
        return pf;
    }

    /**
     * This app signs in by open API only, so there is no login cookie.
     */
    public String getLoginCookie() {
        return "";
    }

    public String getUin() {
        return "";
    }
}
