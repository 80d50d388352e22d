/*
 * Fetches an ad response from the mixer endpoint on the configured ad domain. requestAd fills a
 * fixed query template with device, player and caller values, requests it through UrlUtils and
 * returns the body. The URL and the response are logged only when debug logging is on.
 */
package com.velreren.video.utils.ad;

import android.content.Context;
import android.os.Build;

import com.velreren.http.UrlUtils;
import com.velreren.video.utils.DeviceUtils;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.PlayerConfig;

import java.util.UUID;

public final class AdRequest {

    private static String logTag = "PlayerSdk/PlayerAdApi";

    /**
     * Resolved once when the class is initialised; every request reuses that value.
     */
    private static String cupidDomain = PlayerConfig.getDomain(PlayerConfig.DomainType.AD);

    /**
     * Builds the mixer ad URL from the given values, requests it and returns the response.
     */
    public static String requestAd(Context context, String appId, String version, String playerParameter,
            String sdkVersion, String sdkUuid, String drmType, String uuid, String productCode) {
        // UrlUtils.format fills the placeholders by position, so the argument array order must
        // follow the template's a to p, then vd, vn, r.
        StringBuilder url = new StringBuilder("http://").append("mixer.cupid." + cupidDomain).append(
                "/mixer?a=%s&b=%s&c=%s&d=%s&e=%s&f=%s&g=%s&h=%s&i=%s&j=%s&k=%s&l=%s&m=%s&n=%s&o=%s&p=%s&vd=%s&vn=%s&r=%s");
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getAdUrl: return=" + url.toString());
        }

        // A fresh random UUID goes into each request, and the device id is sent twice, in the
        // first and fourteenth positions.
        String ad = UrlUtils.request(
                context,
                UrlUtils.format(url.toString(), new Object[] { DeviceUtils.getDeviceId(context),
                        version,
                        null,
                        "qc_100001_100145",
                        PlayerConfig.getPlayerVersion(),
                        playerParameter,
                        PlayerConfig.getCupidVersion(),
                        appId,
                        "gtv",
                        null,
                        sdkVersion,
                        PlayerConfig.getSystemType(),
                        Build.MODEL,
                        DeviceUtils.getDeviceId(context),
                        UUID.randomUUID().toString(),
                        "-1",
                        sdkUuid,
                        drmType,
                        uuid,
                        productCode
                }));
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getAd: response=" + ad.toString());
        }
        return ad;
    }

}
