// Stand-in for the Mirono ad SDK's IMironoAdEventListener: the kernel's events as the SDK hears them first.
package com.mirono.adsdk.core.interf;

public interface IMironoAdEventListener {
	/** appTask tells the app; the SDK runs it when the app is to hear it. */
	void onPrepared(Runnable appTask);

	void onCompletion(Runnable appTask);

	void onError(int what, int extra);

	void onInfo(int what, int extra);
}
