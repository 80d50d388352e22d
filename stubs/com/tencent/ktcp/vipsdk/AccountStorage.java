// Stand-in for the TV VIP SDK's account store, in SharedPreferences. Nothing is stored until an account is set: not signed in.
package com.tencent.ktcp.vipsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountStorage {
    private static AccountStorage instance;
    private final SharedPreferences prefs;

    private AccountStorage(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ktcp_account", Context.MODE_PRIVATE);
    }

    public static synchronized AccountStorage getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStorage(context);
        }
        return instance;
    }

    /**
     * null when no account is stored.
     */
    public AccountBaseInfo getAccountBaseInfo() {
        if (!prefs.contains("openId")) {
            return null;
        }
        AccountBaseInfo info = new AccountBaseInfo();
        info.isExpired = prefs.getString("isExpired", "0");
        info.timestamp = prefs.getLong("timestamp", 0);
        info.openId = prefs.getString("openId", "");
        info.accessToken = prefs.getString("accessToken", "");
        info.nick = prefs.getString("nick", "");
        info.face = prefs.getString("face", "");
        info.thirdAccountId = prefs.getString("thirdAccountId", "");
        info.thirdAccountName = prefs.getString("thirdAccountName", "");
        return info;
    }

    public boolean saveAccountBaseInfo(AccountBaseInfo info) {
        return prefs.edit()
                .putString("isExpired", info.isExpired == null ? "0" : info.isExpired)
                .putLong("timestamp", info.timestamp)
                .putString("openId", info.openId)
                .putString("accessToken", info.accessToken)
                .putString("nick", info.nick)
                .putString("face", info.face)
                .putString("thirdAccountId", info.thirdAccountId)
                .putString("thirdAccountName", info.thirdAccountName)
                .commit();
    }

    /**
     * Signs out: the account and its VIP record go.
     */
    public void clearAccountInfo() {
        prefs.edit().clear().commit();
    }

    /**
     * null when no VIP record is stored.
     */
    public AccountVipInfo getAccountVipInfo() {
        if (!prefs.contains("isVip")) {
            return null;
        }
        AccountVipInfo info = new AccountVipInfo();
        info.isLost = prefs.getInt("isLost", 0);
        info.isVip = prefs.getInt("isVip", 0);
        info.vipStartTime = prefs.getString("vipStartTime", "");
        info.vipEndTime = prefs.getString("vipEndTime", "");
        info.ticketNum = prefs.getInt("ticketNum", 0);
        return info;
    }

    public boolean saveAccountVipInfo(AccountVipInfo info) {
        return prefs.edit()
                .putInt("isLost", info.isLost)
                .putInt("isVip", info.isVip)
                .putString("vipStartTime", info.vipStartTime)
                .putString("vipEndTime", info.vipEndTime)
                .commit();
    }

    public boolean saveTicketInfo(AccountVipInfo info) {
        return prefs.edit().putInt("ticketNum", info.ticketNum).commit();
    }
}
