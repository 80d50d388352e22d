// Stand-in for the player SDK's install-channel lookup: the installer package named by the package manager, or 0.
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;

public class DeviceUtils {
    public static String getInstallChannel(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "0" : installer;
        } catch (Exception e) {
            return "0";
        }
    }
}
