// Stand-in for the TV VIP SDK's access-token refresh: no sign-in service is reachable, so no new token ("").
package com.tencent.ktcp.vipsdk;

import android.content.Context;

public class TokenRefresher {
    public static String refreshAccessToken(Context context, String openId, String accessToken) {
        return "";
    }
}
