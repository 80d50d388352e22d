// Stand-in for the TV VIP SDK's VIP record of the signed-in account.
package com.tencent.ktcp.vipsdk;

public class AccountVipInfo {
    public int isLost;
    public int isVip;
    public String vipStartTime;
    public String vipEndTime;
    public int ticketNum;
}
