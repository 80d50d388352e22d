/*
 * A Runnable, holding a context, that refreshes the stored access token through
 * TencentVideoVipMgr.authRefreshToken once the saved login timestamp is older than the shared
 * refresh interval.
 */
package com.tencent.ktcp.vipsdk;

import android.content.Context;

class TencentVideoVipMgr$1 implements Runnable
{
  private Context context;

  TencentVideoVipMgr$1(Context paramContext)
  {
    context = paramContext;
  }

  // 登录未过期且超过刷新间隔时刷新 token
  @Override
  public void run()
  {
    AccountBaseInfo localAccountBaseInfo1 = AccountStorage.getInstance(context).getAccountBaseInfo();
    // Both times are cut to whole seconds before subtracting. The interval of 7344000 s is 85
    // days, so a token saved at second 0 refreshes only after second 7344000.
    if ((localAccountBaseInfo1 != null) && (localAccountBaseInfo1.isExpired.equals("0")) && (System.currentTimeMillis() / 1000L - localAccountBaseInfo1.timestamp / 1000L > TencentVideoVipMgr.tokenRefreshIntervalSeconds))
    {
      TencentVideoVipMgr.authRefreshToken(context, new TencentVideoVipMgr$1$1(this));
    }
  }
}
