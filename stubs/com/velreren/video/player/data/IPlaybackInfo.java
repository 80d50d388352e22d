// Stand-in for the vendor's player SDK: what the app says about a video to play.
package com.velreren.video.player.data;

import java.io.Serializable;

public interface IPlaybackInfo extends Serializable {
	String getAlbumId();

	String getTvId();

	String getVid();

	Definition getDefinition();

	int getVideoSource();
}
