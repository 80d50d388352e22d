/*
 * Configures the statistics SDK once per process: install channel, an event store limit of 1024, 3
 * send retries and instant sending. In debug mode it turns on SDK debugging. Otherwise it turns
 * debugging off and disables the SDK's automatic exception capture. A shared reportInfo carrying
 * the app key is built when the class loads.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatSpecifyReportedInfo;

public class StatConfigurator
{
  private static boolean initialized = false;
  public static final StatSpecifyReportedInfo reportInfo;

  public static void init(Context context, boolean debug)
  {
    // Later calls, even with a different debug flag, change nothing.
    if (!initialized) {
      initialized = true;
      StatConfig.setInstallChannel(String.valueOf(DeviceUtils.getInstallChannel(context)));
      StatConfig.setMaxStoreEventCount(1024);
      StatConfig.setMaxSendRetryCount(3);
      if (debug) {
        StatConfig.setDebugEnable(debug);
        StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
      } else {
        StatConfig.setDebugEnable(false);
        StatConfig.setAutoExceptionCaught(false);
        StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
      }
    }
  }

  static {
    // Built once at class load and shared through the public final field.
    StatSpecifyReportedInfo info = new StatSpecifyReportedInfo();
    info.setAppKey("YOUR_MTA_APP_KEY");
    reportInfo = info;
  }
}
