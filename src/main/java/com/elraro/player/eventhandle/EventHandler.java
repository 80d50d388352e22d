/*
 * Listens for media eject, removal and unmount broadcasts and for a hotkey quick-mode broadcast.
 * When removed media holds the item now playing, it sets IS_STOP_API and posts a stop message to
 * the UI handler; the quick-mode action hides the menu view. All failures inside onReceive are
 * caught and printed.
 */
package com.elraro.player.eventhandle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.player.PlayerApplication;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.player.utils.SkyStopData;

public class EventHandler extends BroadcastReceiver {
	/**
	 * Building an instance registers it with the application context, so every new instance
	 * registers again.
	 */
	public EventHandler() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry a file URI, and a filter with no data scheme would not match
		// them.
		filter.addDataScheme("file");
		PlayerApplication.context.registerReceiver(this, filter);

		IntentFilter quickFilter = new IntentFilter();
		quickFilter.addAction("com.obbetia.hotkeys.quickmode");
		// A separate filter is used because this broadcast has no data; adding it to the
		// file-scheme filter would stop it from matching.
		PlayerApplication.context.registerReceiver(this, quickFilter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			SkyLogger.d("ZC", ">ZC<  Player BroadcastReceiver action =" + action);
			if (action.equals(Intent.ACTION_MEDIA_EJECT)
					|| action.equals(Intent.ACTION_MEDIA_REMOVED)
					|| action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				// strip the "file://" prefix
				String path = intent.getData().toString().substring(7);
				SkyLogger.d("ZC", ">ZC<  TC_SYSTEM_BROADCAST_MEDIA_REMOVED = "
						+ path);

				SkyPlayerItem playItem = PlayerApplication.director.playItem;
				if (playItem != null) {
					// Prefix test: a removed path "/mnt/usb/sda1" matches a url
					// "/mnt/usb/sda1/movie.mp4".
					if (playItem.url != null && playItem.url.startsWith(path)) {
						// Set before the stop message is posted, so the UI handler sees it when
						// the message is handled.
						PlayerApplication.IS_STOP_API = true;
						Message msg = new Message();
						// stop request for the UI handler
						msg.what = 15;
						msg.obj = new SkyStopData(true,false,false);
						SkyPlayerUtil.getInstance().UIHandler.sendMessage(msg);
						
						
					}
				}
			} else if (action.equals("com.obbetia.hotkeys.quickmode")) {
				PlayerUIControl.getInstance().hideMenuView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
