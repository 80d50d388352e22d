// Stand-in for the TV system settings shortcuts: network settings screen and first-run flag (system service not available).
package com.elraro.system.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class TCSettingApi {
	private static final String PREFS = "tc_setting";
	private static final String FIRST_RUN = "first_run";

	/** Opens the system's network settings. */
	public void connectNetwork(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Asks first, then opens the network settings. context must be an Activity. */
	public void connectNetworkWithConfirmUI(final Context context) {
		new AlertDialog.Builder(context).setMessage("网络未连接，是否现在设置网络？")
				.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						connectNetwork(context);
					}
				}).setNegativeButton("取消", null).show();
	}

	public boolean isFirstTimeRunApp(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(FIRST_RUN, true);
	}

	public void clearFirstTimeRunApp(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(FIRST_RUN, false).commit();
	}
}
