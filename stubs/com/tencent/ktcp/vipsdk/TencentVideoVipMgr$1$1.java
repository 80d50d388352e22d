// Stand-in for the TV VIP SDK's listener of the periodic token refresh: logs the outcome.
package com.tencent.ktcp.vipsdk;

class TencentVideoVipMgr$1$1 implements TencentVideoVipMgr.OnAuthRefreshTokenListener {
    TencentVideoVipMgr$1$1(TencentVideoVipMgr$1 task) {
    }

    @Override
    public void OnAuthRefreshTokenSuc(String token) {
        LogUtil.info("TencentAccountMgr", "periodic token refresh: done");
    }

    @Override
    public void OnAuthRefreshTokenFail(int ret) {
        LogUtil.info("TencentAccountMgr", "periodic token refresh failed: " + ret);
    }
}
