// Stand-in for the native iQiyi media engine: the callbacks the engine makes (times in ms).
package com.iqiyi.player.nativemediaplayer;

public interface IPlayerHandler {
	void OnPlayerStateChanged(int mediaPlayerState);

	void OnCorePlayerStateChanged(int playerState);

	void OnPrepared();

	void OnStart();

	void OnSeekSuccess(int position);

	void OnWaiting(boolean waiting);

	void OnVideoRenderAreaChanged(int x, int y, int width, int height);

	/** eventType 1: this requester may only try the movie for backEndTryAndSee ms; 0: full play. */
	void OnTryAndSee(int eventType, int storeFrontTryAndSee, int backEndTryAndSee, String json);

	void OnBitStreamChanging(int toStream, int fromStream, int bytesPerSecond);

	/** Both arguments are the stream now playing. */
	void OnBitStreamChanged(int actualStream, int stream);

	void OnError(PumaError error);
}
