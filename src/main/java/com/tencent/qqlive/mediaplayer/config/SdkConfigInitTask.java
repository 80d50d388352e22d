/*
 * Reads market id, install time, guids, device identifiers, two device properties and screen size
 * from ChannelUtils, and writes them into SdkConfigHelper's package-private static fields. It runs
 * on TaskExecutors.executor when SdkConfigHelper.init queues it, or inline from ensureInitialized,
 * which treats a non-empty appVersion as proof that it has run.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.ChannelUtils;

/**
 * 初始化配置任务
 */
final class SdkConfigInitTask implements Runnable {
    final Context context;

    SdkConfigInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The first four values use the context passed to this task, and the rest use
        // SdkConfigHelper.context; both callers pass that same context in.
        SdkConfigHelper.marketId = ChannelUtils.getMarketId(context);
        SdkConfigHelper.installTime = ChannelUtils.getInstallTime(context);
        SdkConfigHelper.guid = ChannelUtils.getGuid(context);
        SdkConfigHelper.appVersion = ChannelUtils.getAppVersion(context);
        // forceSave false keeps a selfGuid that is already set, for example one stored earlier by
        // setSelfGuid(g, true).
        SdkConfigHelper.setSelfGuid(ChannelUtils.getSelfGuid(SdkConfigHelper.context), false);
        SdkConfigHelper.imei = ChannelUtils.getImei(SdkConfigHelper.context);
        SdkConfigHelper.imsi = ChannelUtils.getImsi(SdkConfigHelper.context);
        SdkConfigHelper.mac = ChannelUtils.getMac(SdkConfigHelper.context);
        SdkConfigHelper.devicePropertyA = ChannelUtils.getDevicePropertyA(SdkConfigHelper.context);
        SdkConfigHelper.devicePropertyB = ChannelUtils.getDevicePropertyB(SdkConfigHelper.context);
        SdkConfigHelper.width = ChannelUtils.getScreenWidth(SdkConfigHelper.context);
        SdkConfigHelper.height = ChannelUtils.getScreenHeight(SdkConfigHelper.context);
    }
}
