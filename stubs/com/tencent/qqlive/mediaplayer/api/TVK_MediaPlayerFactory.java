// Stand-in for the TVK player SDK's player factory: a player that plays through android.media.MediaPlayer into the given view.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class TVK_MediaPlayerFactory {
    public static TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoView) {
        return new TVK_SysMediaPlayer(context, videoView);
    }
}
