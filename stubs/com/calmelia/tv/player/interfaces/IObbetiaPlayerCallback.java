// Stand-in for the CalmeLia (Sohu) player SDK's IObbetiaPlayerCallback: playback events of the kernel player.
package com.calmelia.tv.player.interfaces;

import com.elraro.framework.player.kernel.jni.SkyBjPlayer;

public interface IObbetiaPlayerCallback extends PlayerCallback {
	void onPrepared(SkyBjPlayer mp);

	void onCompletion(SkyBjPlayer mp);

	boolean onError(SkyBjPlayer mp, int what, int extra);

	boolean onInfo(SkyBjPlayer mp, int what, int extra);

	void onBufferingUpdate(SkyBjPlayer mp, int percent);

	void OnSeekCompleteListener();
}
