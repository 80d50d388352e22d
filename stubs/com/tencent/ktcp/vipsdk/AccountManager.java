// Stand-in for the TV VIP SDK's account manager used by its web pages: the same store as AccountStorage.
package com.tencent.ktcp.vipsdk;

import android.content.Context;

public class AccountManager {
    private static AccountManager instance;
    private final AccountStorage storage;

    private AccountManager(Context context) {
        storage = AccountStorage.getInstance(context);
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    public AccountBaseInfo getAccountInfo() {
        return storage.getAccountBaseInfo();
    }

    public boolean saveAccountInfo(AccountBaseInfo info) {
        return storage.saveAccountBaseInfo(info);
    }
}
