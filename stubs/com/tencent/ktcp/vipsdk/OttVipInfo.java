// Stand-in for the TV VIP SDK's VIP package entry: package id, VIP flag, start and end (seconds).
package com.tencent.ktcp.vipsdk;

public class OttVipInfo {
    public int vipBid;
    public int isVip;
    public long startTime;
    public long endTime;
}
