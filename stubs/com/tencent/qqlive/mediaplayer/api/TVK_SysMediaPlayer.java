// Stand-in for the TVK player SDK's player: the play URL comes from the download facade (getvinfo/getvkey chain), playback from android.media.MediaPlayer.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.qqlive.mediaplayer.report.PlayerQualityReport;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.IVideoViewCallBack;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No ads, so the pre-ad listener is never called. The play events go to the SDK's quality report.
 */
class TVK_SysMediaPlayer implements TVK_IMediaPlayer, IPlayListener, IVideoViewCallBack {
    private static final String TAG = "TVK_SysMediaPlayer";
    private final IVideoViewBase videoView;
    private final PlayerQualityReport report;
    private SurfaceHolder holder;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean startSeek;
    private boolean started;
    private int playId = -1;
    private String definition;
    private long startPosition;
    /**
     * The watermark of the play info (ll.li) and the frame size (vw x vh) its box is given in.
     */
    private VideoInfo2.QualityFlags logo;
    private int frameWidth;
    private int frameHeight;

    private OnVideoPreparingListener preparingListener;
    private OnVideoPreparedListener preparedListener;
    private OnNetVideoInfoListener netVideoInfoListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnInfoListener infoListener;
    private OnLogoPositonlistener logoListener;

    TVK_SysMediaPlayer(Context context, IVideoViewBase videoView) {
        this.videoView = videoView;
        report = PlayerQualityReport.getInstance(context.getApplicationContext());
        videoView.setViewCallBack(this);
        try {
            // MediaPlayer draws into the plain surface (view 1).
            videoView.chooseDisplayView(1);
        } catch (Exception e) {
            TVK_SDKMgr.log(TAG, "chooseDisplayView: " + e);
        }
    }

    @Override
    public void setOnPreAdPreparedListener(OnPreAdPreparedListener listener) {
    }

    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
        preparingListener = listener;
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
        netVideoInfoListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnLogoPositonlistener(OnLogoPositonlistener listener) {
        logoListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * Asks the facade for the play info of the video in the given definition; playback starts
     * when it answers (onPlayInfoData).
     */
    @Override
    public void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
            long startPosition, long skipEndPosition) {
        stopPlay();
        this.definition = definition;
        this.startPosition = startPosition;
        // A new video starts a new report session; a definition switch stays in the same one.
        if (!videoInfo.getIfSwitchDefinition()) {
            report.reset();
        }
        report.setPlayInfo(userInfo, videoInfo, definition, startPosition, skipEndPosition);
        report.markPlayStart();
        IDownloadFacade facade = FacadeFactory.getAutoFacade();
        facade.setPlayListener(this);
        facade.setCookie(userInfo.getLoginCookie());
        facade.setOpenApi(userInfo.getOpenId(), userInfo.getAccessToken(), userInfo.getOpenAppId(), userInfo.getPf());
        if (preparingListener != null) {
            preparingListener.onVideoPreparing(this);
        }
        // The facade takes the vid as its "videoUrl" and the definition name as its "vid"
        // (VodCgiClient hands them on as vid and defn); download type 0 asks for any.
        playId = facade.startPlayEx_V5(0, null, videoInfo.getVid(), definition, videoInfo.isNeedCharge(), false, null, null);
    }

    @Override
    public void onPlayInfoData(int id, IGetvinfoResult result) {
        if (id != playId) {
            return;
        }
        report.onGetVInfoResult(0, result);
        try {
            TVK_NetVideoInfo info = TVK_NetVideoInfo.fromVinfo(result.getXml(), definition);
            if (netVideoInfoListener != null) {
                netVideoInfoListener.onNetVideoInfo(this, info);
            }
            JSONObject vi = new JSONObject(result.getXml()).getJSONObject("vl").getJSONArray("vi").getJSONObject(0);
            frameWidth = vi.getInt("vw");
            frameHeight = vi.getInt("vh");
            logo = result.getLogoInfo();
        } catch (JSONException e) {
            TVK_SDKMgr.log(TAG, "net video info: " + e);
        }
        String url = result.getPlayURL();
        TVK_SDKMgr.log(TAG, "play url: " + url);
        report.onPlayVideoWithGetVInfo();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                report.onPrepared(0, 0, 0, 0, "");
                if (startPosition > 0) {
                    startSeek = true;
                    mp.seekTo((int) startPosition);
                }
                if (preparedListener != null) {
                    preparedListener.onVideoPrepared(TVK_SysMediaPlayer.this);
                }
                reportLogo();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                report.onComplete();
                if (completionListener != null) {
                    completionListener.onCompletion(TVK_SysMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(2, what, extra, "MediaPlayer error");
                return true;
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // The seek to the start position is part of opening, not a user seek.
                if (startSeek) {
                    startSeek = false;
                    return;
                }
                report.onSeekEnd();
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(TVK_SysMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    report.onBufferBegin();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    report.onBufferEnd();
                }
                if (infoListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    infoListener.onInfo(TVK_SysMediaPlayer.this, 21, null);
                } else if (infoListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    infoListener.onInfo(TVK_SysMediaPlayer.this, 22, null);
                }
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (infoListener != null) {
                    infoListener.onInfo(TVK_SysMediaPlayer.this, 81, Integer.valueOf(percent));
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (width > 0 && height > 0) {
                    videoView.setFixedSize(width, height);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            if (holder != null) {
                mediaPlayer.setDisplay(holder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            TVK_SDKMgr.log(TAG, "open " + url + ": " + e);
            reportError(2, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, String.valueOf(e));
        }
    }

    /**
     * Tells where the watermark sits on the view: the play info's box (x, y, w, h in pixels of the
     * frame; QualityFlags keeps them as level, profile, tier and codec) scaled to the view's size.
     */
    private void reportLogo() {
        if (logoListener != null && logo != null && frameWidth > 0 && frameHeight > 0) {
            int w = videoView.getViewWidth();
            int h = videoView.getViewHeight();
            logoListener.onLogoPosition(this, logo.getLevel() * w / frameWidth, logo.getProfile() * h / frameHeight,
                    logo.getCodec() * h / frameHeight, logo.getTier() * w / frameWidth, logo.isEnabled());
        }
    }

    @Override
    public void onPlayInfoError(int id, int errorCode) {
        if (id == playId) {
            report.onGetVInfoResult(errorCode, null);
            reportError(1, errorCode, 0, "no play info");
        }
    }

    private void reportError(int type, int code, int subCode, String info) {
        report.onError(type, code, subCode, 0, info);
        if (errorListener != null) {
            errorListener.onError(this, type, code, subCode, info, null);
        }
    }

    @Override
    public void start() {
        if (prepared) {
            mediaPlayer.start();
            // The first start begins the play time; later ones end a pause.
            if (started) {
                report.onResume();
            } else {
                started = true;
                report.onStart();
            }
        }
    }

    @Override
    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
            report.onPause();
        }
    }

    @Override
    public void seekTo(int position) {
        if (prepared) {
            report.onSeekStart();
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPostion() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void stop() {
        endPlay();
    }

    @Override
    public void stop(boolean releaseNow) {
        endPlay();
    }

    @Override
    public void release() {
        endPlay();
        FacadeFactory.getAutoFacade().setPlayListener(null);
        videoView.setViewCallBack(null);
    }

    /**
     * MediaPlayer does not tell the download speed: 0.
     */
    @Override
    public int getDownloadSpeed() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    /**
     * Stops the current video, if any, and ends its report session unless completion or an error
     * has ended it.
     */
    private void endPlay() {
        if (report.getPlayState() > 0) {
            report.onStop(false);
        }
        stopPlay();
    }

    /**
     * Ends the play-info request and the playback of the current video, if any.
     */
    private void stopPlay() {
        if (playId > 0) {
            FacadeFactory.getAutoFacade().stopPlay(playId);
            playId = -1;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startSeek = false;
        started = false;
        logo = null;
    }

    @Override
    public void onSurfaceCreated(int viewId, SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null) {
            holder = surfaceHolder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }
    }

    @Override
    public void onSurfaceChanged(int viewId, SurfaceHolder surfaceHolder) {
        onSurfaceCreated(viewId, surfaceHolder);
    }

    @Override
    public void OnSurfaceDestory(int viewId, SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null && surfaceHolder == holder) {
            holder = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    }
}
