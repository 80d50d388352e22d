// Stand-in for the TV VIP SDK's account record (the signed-in QQ account).
package com.tencent.ktcp.vipsdk;

public class AccountBaseInfo {
    /**
     * "1" when the token has expired, "0" otherwise.
     */
    public String isExpired;
    /**
     * When the account was signed in or its token refreshed, in ms.
     */
    public long timestamp;
    public String openId;
    public String accessToken;
    public String nick;
    public String face;
    public String thirdAccountId;
    public String thirdAccountName;
}
