// Stand-in for the CalmeLia (Sohu) player SDK's PlayerCallback: the video surface's life.
package com.calmelia.tv.player.interfaces;

import android.view.SurfaceHolder;

public interface PlayerCallback {
	void surfaceCreated(SurfaceHolder holder);

	void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

	void surfaceDestroyed(SurfaceHolder holder);
}
