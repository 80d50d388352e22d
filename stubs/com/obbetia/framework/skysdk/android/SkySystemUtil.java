// Stand-in for the TV platform SDK's device helper (platform SDK not available).
package com.obbetia.framework.skysdk.android;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.obbetia.framework.skysdk.ipc.SkyContext;

public class SkySystemUtil {
	public enum LINUX_CMD {
		LINUX_CMD_CHMOD("chmod"), LINUX_CMD_PM_INSTALL("pm install");

		private final String command;

		LINUX_CMD(String command) {
			this.command = command;
		}
	}

	private static DisplayMetrics metrics(Context context) {
		if (context == null) {
			context = SkyContext.context;
		}
		return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
	}

	public static int getDisplayWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static float getDisplayDensity(Context context) {
		return metrics(context).density;
	}

	/** This device plays no 3D, 4K or H.265. */
	public static boolean isSupport3D() {
		return false;
	}

	public static boolean isSupport4K() {
		return false;
	}

	public static boolean isSupportedH265() {
		return false;
	}

	/** Runs the command with the given arguments; the exit code, or -1 when it can't run. */
	public static int execCmd(LINUX_CMD cmd, String args) {
		try {
			Process p = Runtime.getRuntime().exec(cmd.command + " " + args.trim());
			return p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
