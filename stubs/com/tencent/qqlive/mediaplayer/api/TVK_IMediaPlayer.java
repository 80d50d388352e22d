// Stand-in for the TVK player SDK's media player interface and its listeners. Positions are in ms.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

public interface TVK_IMediaPlayer {
    interface OnPreAdPreparedListener {
        void onPreAdPrepared(TVK_IMediaPlayer mediaPlayer, long adDuration);
    }

    interface OnVideoPreparingListener {
        void onVideoPreparing(TVK_IMediaPlayer mediaPlayer);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(TVK_IMediaPlayer mediaPlayer);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(TVK_IMediaPlayer mediaPlayer, TVK_NetVideoInfo videoInfo);
    }

    interface OnCompletionListener {
        void onCompletion(TVK_IMediaPlayer mediaPlayer);
    }

    /**
     * errorType 1: no play URL (errorCode from the play-info chain); 2: playback (errorCode and
     * subErrorCode from MediaPlayer).
     */
    interface OnErrorListener {
        boolean onError(TVK_IMediaPlayer mediaPlayer, int errorType, int errorCode, int subErrorCode, String info, Object extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(TVK_IMediaPlayer mediaPlayer);
    }

    interface OnLogoPositonlistener {
        void onLogoPosition(TVK_IMediaPlayer mediaPlayer, int left, int top, int height, int width, boolean isShown);
    }

    /**
     * infoType 21 buffering start, 22 buffering end, 81 buffered percent (extra: Integer).
     */
    interface OnInfoListener {
        boolean onInfo(TVK_IMediaPlayer mediaPlayer, int infoType, Object extra);
    }

    void setOnPreAdPreparedListener(OnPreAdPreparedListener listener);

    void setOnVideoPreparingListener(OnVideoPreparingListener listener);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnLogoPositonlistener(OnLogoPositonlistener listener);

    void setOnInfoListener(OnInfoListener listener);

    void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
            long startPosition, long skipEndPosition);

    void start();

    void pause();

    void seekTo(int position);

    boolean isPlaying();

    long getCurrentPostion();

    long getDuration();

    void stop();

    void stop(boolean releaseNow);

    void release();

    int getDownloadSpeed();

    int getVideoWidth();

    int getVideoHeight();
}
