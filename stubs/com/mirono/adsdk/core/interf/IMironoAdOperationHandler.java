// Stand-in for the Mirono ad SDK's IMironoAdOperationHandler: the app's player calls, routed through the SDK.
package com.mirono.adsdk.core.interf;

public interface IMironoAdOperationHandler {
	void onPrepare(String playInfoXml);

	void onStart();

	void onStart(int msec);

	void onPause();

	void onSeek(int msec);

	void onStop();

	boolean onKeyDown(int keyCode);

	int getCurrentPosition();

	int getDuration();
}
