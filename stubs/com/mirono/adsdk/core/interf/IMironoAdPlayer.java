// Stand-in for the Mirono ad SDK's IMironoAdPlayer: the vendor kernel as the SDK drives it; T is the kernel's listener type.
package com.mirono.adsdk.core.interf;

import android.content.Context;

public interface IMironoAdPlayer<T> {
	boolean isAutoPushCurrentPosition();

	void originalInit(Context context, T venderListener);

	T createMironoPlayerListener(IMironoAdEventListener adEventListener, T venderListener);

	void originalPrepare(String playInfoXml);

	void originalStart();

	void originalPause();

	void originalSeek(int position);

	void originalStop();

	int originalGetDuration();

	int originalGetCurrentPosition();
}
