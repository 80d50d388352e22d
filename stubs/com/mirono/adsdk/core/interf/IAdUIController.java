// Stand-in for the Mirono ad SDK's IAdUIController: what the SDK asks of and tells the app's player UI.
package com.mirono.adsdk.core.interf;

import android.view.ViewGroup;

import com.mirono.adsdk.core.event.AdLog;

public interface IAdUIController {
	ViewGroup getAdView();

	void onAdLog(AdLog adLog);

	/** The film starts playing. */
	void onPlay();

	/** The film is to go on from seekPosition (ms). */
	void onSeek(int seekPosition);

	void setIsPause(boolean isCanPause);

	void setIsSeek(boolean isCanSeek);

	void setIsStop(boolean isCanStop);
}
