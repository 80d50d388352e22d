// Stand-in for the TV VIP SDK's charge order: the months paid for.
package com.tencent.ktcp.vipsdk;

public class ChargeOrder {
    public int orderMonth;
}
