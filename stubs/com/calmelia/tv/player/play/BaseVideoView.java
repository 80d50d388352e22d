// Stand-in for the CalmeLia (Sohu) player SDK's BaseVideoView: the SurfaceView base of its video views.
package com.calmelia.tv.player.play;

import android.content.Context;
import android.view.SurfaceView;

import com.calmelia.tv.player.interfaces.ISohuMediaControllerCallback;
import com.calmelia.tv.player.interfaces.PlayerCallback;

public abstract class BaseVideoView extends SurfaceView {
	/** Told about the stream that plays (film or ad). */
	public interface IVideoListener {
		void onVideoPrepared();

		void onVideoCompletion();

		void onVideoError();

		void onVideoStop();
	}

	protected IVideoListener videoListener;

	public BaseVideoView(Context context) {
		super(context);
	}

	public abstract void setSVideoPath(String path);

	public abstract void setmIPlayerCallback(PlayerCallback callback);

	public abstract void setSMediaController(SohuMediaController controller, ISohuMediaControllerCallback player);

	public abstract SurfaceView getSurfaceView();

	public abstract void startSPlay();

	public abstract void resumeSPlay();

	public abstract void pauseSPlay();

	public abstract void stopSPlay();

	public abstract void seekSPositionTo(int msec);

	public abstract boolean isSPlaying();

	public abstract int getSCurrentPosition();

	public abstract int getSDuration();

	public abstract int getSVideoWidth();

	public abstract int getSVideoHeight();

	public abstract void setDimensionFullScreen();

	public abstract void setDimensionAuto();

	public abstract void setDimension_16_9();

	public abstract void setDimension_4_3();

	public abstract void setDimensionOriginal();

	public abstract void setDimension(int left, int top);
}
