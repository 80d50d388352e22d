// Stand-in for the vendor's player SDK: the notices a player gives the app (on the main thread).
package com.velreren.video.player;

import com.velreren.video.player.data.Definition;
import com.velreren.video.player.data.IPlaybackInfo;
import com.velreren.video.player.error.ISdkError;

import java.util.List;

public interface IVideoStateListener {
	void onPrepared();

	void onMovieStart();

	void onMoviePause();

	void onMovieStop();

	void onMovieComplete();

	void onAdStart();

	void onAdEnd();

	void onBufferStart();

	void onBufferEnd();

	void onSeekComplete();

	void onVideoSizeChange(int width, int height);

	void onBitStreamListReady(List<Definition> definitions);

	void onPlaybackBitStreamSelected(Definition definition);

	/** End of the opening titles and start of the closing titles, in seconds. */
	void onHeaderTailerInfoReady(int headerSeconds, int tailerSeconds);

	void onPreviewInfoReady(boolean isPreview, int previewSeconds);

	void onPreviewCompleted();

	boolean onError(IPlaybackInfo playbackInfo, ISdkError error);
}
