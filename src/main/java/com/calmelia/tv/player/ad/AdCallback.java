package com.calmelia.tv.player.ad;

/**
 * @description: 广告回调
 */
public interface AdCallback {

    /**
     * 广告开始
     */
    void onAdStart();

    /**
     * 广告结束
     */
    void onAdEnd();
}
