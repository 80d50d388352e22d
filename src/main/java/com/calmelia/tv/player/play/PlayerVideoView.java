/*
 * Plays one video URI at a time through a SkyBjPlayer drawn on this SurfaceView, and forwards
 * player events to an IObbetiaPlayerCallback and to videoListener. The surface callback drives the
 * player's life: surfaceCreated and setSVideoPath both call prepareMediaPlayer, which does nothing
 * until both a URI and a surface exist, and surfaceDestroyed stops and releases the player.
 * currentState holds the player's actual state and targetState the state callers asked for, so a
 * start requested too early is carried out later in onPrepared or surfaceChanged. currentState is
 * static, so every instance reads and writes one shared value. The display-mode methods only
 * change the view's FrameLayout margins, working from the screen size read at construction.
 */
package com.calmelia.tv.player.play;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sohu.logger.log.OutputLog;
import com.calmelia.tv.player.ad.CalmeLiaAdvertise;
import com.calmelia.tv.player.interfaces.IObbetiaPlayerCallback;
import com.calmelia.tv.player.interfaces.ISohuMediaControllerCallback;
import com.calmelia.tv.player.interfaces.PlayerCallback;
import com.calmelia.tv.player.util.a.PlaybackInfo;
import com.elraro.framework.player.kernel.jni.SkyBjPlayer;

import java.util.Map;

public final class PlayerVideoView extends BaseVideoView {
    private final String logTag = "ObbetiaVideoView";

    // -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed
    public static int currentState = 0;

    /**
     * State requested by callers, using the same codes as currentState; 3 makes onPrepared and
     * surfaceChanged start playback as soon as they can.
     */
    private int targetState = 0;
    private SurfaceHolder surfaceHolder = null;
    private SkyBjPlayer mediaPlayer = null;
    private Context context;

    private SohuMediaController controller;

    /**
     * True only between a successful start() and the next stop, completion of the main video, or
     * re-preparation; it decides whether stop() is called before the player is dropped.
     */
    private boolean started = false;
    private int scaleMode = 2;
    protected SohuMediaController mediaController;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private int dimensionWidth;
    private int dimensionHeight;
    private int bufferingPercent;
    private Uri videoUri;
    private IObbetiaPlayerCallback playerCallback;

    /**
     * Last margins computed by setDisplayMode; modes that cannot compute new margins reapply
     * these.
     */
    private int marginLeft = 0;
    private int marginTop = 0;

    private int musicPaused = 0;

    private SurfaceHolder.Callback surfaceCallback;

    /**
     * Counts prepare attempts for the IllegalStateException retry in prepareMediaPlayer; with 1
     * and 2 as start values exactly one retry can happen, because nothing shown resets the count.
     */
    int retryCount = 1;
    int maxRetries = 2;

    /**
     * Moves currentState to 2 (prepared), then starts playback only if a start was requested and
     * the surface already matches the video size. Otherwise surfaceChanged starts it once the
     * fixed size takes effect.
     */
    SkyBjPlayer.OnPreparedListener preparedListener = new SkyBjPlayer.OnPreparedListener() {
        public void onPrepared(SkyBjPlayer mp) {
            currentState = 2;

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            OutputLog.i("@@@@@@@@@@", "video size: " + videoWidth + "/"
                    + videoHeight);
            if (videoWidth != 0 && videoHeight != 0) {
                OutputLog.i("@@@@@@@@@@", "Surface size: " + surfaceWidth + "/"
                        + surfaceHeight);
                // Asks the surface to match the video; the resulting surfaceChanged call compares
                // its size with videoWidth/videoHeight before starting.
                getHolder().setFixedSize(videoWidth, videoHeight);
                if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                    OutputLog.i("@@@@@@@@@@", "mTargetState: " + targetState);
                    if (targetState == 3) {
                        startPlayer();
                    }
                }
            } else {
                // When the player reports no size, no surface resize will follow, so a requested
                // start happens here at once.
                if (targetState == 3) {
                    startPlayer();
                }
            }
            if (videoListener != null) {
                videoListener.onVideoPrepared();
            } else {
				Log.e("Sohuplayer", "onPrepared mIVideoListener is null"); 
			}
			// Restores a stored position for whichever content is playing; both seek helpers
			// accept state 2, so the seek works even when playback has not started.
			if (CalmeLiaAdvertise.getPlaybackState() ==  CalmeLiaAdvertise.PlaybackState.INVIDEO) {
				seekInVideo(PlaybackInfo.videoSeekPosition);
			} else if (CalmeLiaAdvertise.getPlaybackState() == CalmeLiaAdvertise.PlaybackState.ADPLAYING) {
				seekInAd(PlaybackInfo.adSeekPosition);
			}			
			if (playerCallback != null)
				playerCallback.onPrepared(mp);
			else
				Log.e("Sohuplayer", "onPrepared mIPlayerCallback is null"); 
        }
    };
    /**
     * Marks both states as completed (5); playerCallback and the started flag are only touched
     * when the main video ends, not when an ad ends.
     */
    private final SkyBjPlayer.OnCompletionListener completionListener = new SkyBjPlayer.OnCompletionListener() {
        public void onCompletion(SkyBjPlayer mp) {
			Log.i("Sohuplayer", "onCompletion 回调"); 
			if (videoListener != null)
				videoListener.onVideoCompletion();
			else
				Log.e("Sohuplayer", "onCompletion mIVideoListener is null"); 
			currentState = 5;
			targetState = 5;
			if (CalmeLiaAdvertise.getPlaybackState() ==  CalmeLiaAdvertise.PlaybackState.INVIDEO) {
				started = false;
				if(playerCallback != null) {
					Log.i("Sohuplayer", "正片 onCompletion"); 
					playerCallback.onCompletion(mp);				
				} else
					Log.e("Sohuplayer", "onCompletion mIPlayerCallback is null"); 
			}
        }
    };

    /**
     * Puts both states into error (-1), which makes isInPlaybackState false so later start, pause
     * and seek calls do nothing until the player is prepared again. Returns true to the player.
     */
    private final SkyBjPlayer.OnErrorListener errorListener = new SkyBjPlayer.OnErrorListener() {
        public boolean onError(SkyBjPlayer mp, int framework_err, int impl_err) {
            OutputLog.d(logTag, "Error: " + framework_err + "," + impl_err);
            currentState = -1;
            targetState = -1;

            if (mediaController != null) {
                mediaController.hide();
            }

            if (videoListener != null)
                videoListener.onVideoError();

            if (playerCallback != null) {
                playerCallback.onError(mp, framework_err, impl_err);
            }
            return true;
        }
    };
    private final SkyBjPlayer.OnInfoListener infoListener = new SkyBjPlayer.OnInfoListener() {
        public boolean onInfo(SkyBjPlayer mp, int arg1, int arg2) {
            return playerCallback.onInfo(mp, arg1, arg2);
        }
    };

    /**
     * Keeps the latest buffering percentage in bufferingPercent; getBufferPercent reads the player
     * instead of this field.
     */
    private final SkyBjPlayer.OnBufferingUpdateListener bufferingListener = new SkyBjPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(SkyBjPlayer mp, int percent) {
            bufferingPercent = percent;

            if (playerCallback != null) {
            }
        }
    };

    private final SkyBjPlayer.OnSeekCompleteListener seekCompleteListener = new SkyBjPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(SkyBjPlayer mp) {
            if (playerCallback != null)
                playerCallback.OnSeekCompleteListener();
        }
    };

    public PlayerVideoView(Context context) {
        super(context);
        this.context = context;
        initVideoView();
    }

    @Override
    public int getSCurrentPosition() {
        return getPlayerPosition();
    }

    //全屏
    @Override
    public void setDimensionFullScreen() {
        setDisplayMode(0);
    }

    //自动
    @Override
    public void setDimensionAuto() {
        // Mode 2 fits the video's aspect ratio to the screen. Before the player knows the video
        // size, it reapplies the previous margins.
        setDisplayMode(2);
    }

    //16:9
    @Override
    public void setDimension_16_9() {
        setDisplayMode(0);
    }

    //4:3
    @Override
    public void setDimension_4_3() {
        // Mode 1 pillarboxes a 4:3 area centred on the screen.
        setDisplayMode(1);
    }

    //小窗口
    @Override
    public void setDimension(int left, int top) {
        // Stores the size, sets scale mode 5 and uses left and top directly as the symmetric
        // margins.
        setDimensionSize(left, top);
        setScaleMode(5);
        setVideoMargins(left, top);
    }

    /**
     * Applies left to both horizontal margins and top to both vertical ones, keeping the video
     * centred. The view must already have FrameLayout.LayoutParams, or the cast throws.
     */
    private void setVideoMargins(int left,int top) {
		Log.i("Sohuplayer", "setVideoScaleFrameLayout left=" + left
				+ " top=" + top);
		FrameLayout.LayoutParams frameLayoutParam = (FrameLayout.LayoutParams) getLayoutParams();
		frameLayoutParam.leftMargin = left;
		frameLayoutParam.rightMargin = left;
		frameLayoutParam.topMargin = top;
		frameLayoutParam.bottomMargin = top;
		setLayoutParams(frameLayoutParam);
    }
	

    //原画
    @Override
    public void setDimensionOriginal() {
        setDisplayMode(2);
    }

    private void setVideoUri(Uri uri) {
        openVideo(uri, null);
    }

    /**
     * headers is accepted but not passed on. Preparation waits for the surface if none exists yet.
     */
    private void openVideo(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        prepareMediaPlayer();
        requestLayout();
        invalidate();
    }

    /**
     * Hides the controller being replaced before anchoring the new one.
     */
    private void attachMediaController(SohuMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        updateControllerAnchor();
    }

    @Override
    public void setSMediaController(SohuMediaController c, ISohuMediaControllerCallback genPlayer) {
        controller = c;
        c.setMediaPlayer(genPlayer);
        attachMediaController(controller);
    }

    @Override
    public SurfaceView getSurfaceView() {
        return this;
    }

    @Override
    public int getSDuration() {
        return getPlayerDuration();
    }

    @Override
    public int getSVideoWidth() {
        // Reads the player directly rather than the size cached in onPrepared; returns 0 when
        // there is no player.
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getSVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public boolean isSPlaying() {
        return isPlayerPlaying();
    }

    @Override
    public void pauseSPlay() {
        pausePlayer();
    }

    @Override
    public void resumeSPlay() {
        // Resuming is a plain start: it starts only in a playback state, otherwise it records
        // targetState 3.
        startPlayer();
    }

    @Override
    public void seekSPositionTo(int msec) {
        // External seeks go through the main-video path, so they are ignored while an ad is
        // playing.
        seekInVideo(msec);
    }

    @Override
    public void setSVideoPath(String path) {
        setVideoPath(path);
    }

    private void setVideoPath(String path) {
        setVideoUri(Uri.parse(path));
    }

    @Override
    public void setmIPlayerCallback(PlayerCallback pl) {
        // The callback must implement IObbetiaPlayerCallback, or the cast throws
        // ClassCastException.
        playerCallback = (IObbetiaPlayerCallback) pl;
    }

    /**
     * Seeks only when the player is in state 2 to 5 and the main video, not an ad, is playing. A
     * failing seekTo is logged and ignored.
     */
    private void seekInVideo(int msec) {
        if (isInPlaybackState() && CalmeLiaAdvertise.getPlaybackState() ==  CalmeLiaAdvertise.PlaybackState.INVIDEO) {
			OutputLog.i("pos2 = " + msec);
			try {
				mediaPlayer.seekTo(msec);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			OutputLog.e("not in PlaybackState or not INVIDEO");
		}
    }

    /**
     * With true, copies the player's duration and position into the shared PlaybackInfo progress;
     * both read 0 outside a playback state. With false, zeroes them.
     */
    private void syncControllerProgress(boolean fromPlayer) {
        if (!fromPlayer) {
            PlaybackInfo.playbackProgress.setDuration(0);
            PlaybackInfo.playbackProgress.setCurrentPosition(0);
        } else if (PlaybackInfo.playbackProgress != null) {
            PlaybackInfo.playbackProgress.setDuration(getPlayerDuration());
            PlaybackInfo.playbackProgress.setCurrentPosition(getPlayerPosition());
        }
    }

    /**
     * Registers the surface callback that creates and releases the player. It also reads the
     * screen size once, so later rotation or display changes are not reflected in the margin
     * calculations.
     */
    private void initVideoView() {
        Log.i("Sohuplayer", "init obbetia videoview");
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceHolderCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        currentState = 0;
        targetState = 0;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
    }

    /**
     * Same guard as seekInVideo, but for ad playback.
     */
    private void seekInAd(int msec) {
        if (isInPlaybackState() && CalmeLiaAdvertise.getPlaybackState() ==  CalmeLiaAdvertise.PlaybackState.ADPLAYING) {
			OutputLog.i("pos2 = " + msec);
			try {
				mediaPlayer.seekTo(msec);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			OutputLog.e("not in PlaybackState or not ADPLAYING");
		}
    }

    @Override
    public void startSPlay() {
        startPlayer();
    }

    @Override
    public void stopSPlay() {
        stopPlayback();
    }

    /**
     * Saves progress before stop() so duration and position come from the still-active player.
     * stop, reset and release each catch IllegalStateException separately, so a failing stop still
     * lets the player be released. Both states then return to idle, which clears any pending
     * start.
     */
    private void stopPlayback() {
        OutputLog.d("test", "stopPlayback method");
        if (started) {
            started = false;
        }
        if (mediaPlayer != null) {
            OutputLog.d("test", "stopPlayback method, MediaPlayer is not null");
            try {
                syncControllerProgress(true);
				mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
				mediaPlayer.reset();
				mediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }			
			mediaPlayer = null;
            currentState = 0;
            targetState = 0;
        }
    }	

    /**
     * Returns early until both a URI and a surface exist. The caller that supplies the second one
     * triggers preparation.
     */
    private void prepareMediaPlayer() {
        if (videoUri == null || surfaceHolder == null) {
            return;
        }
        musicPaused = 1;
        // Broadcasts a pause command to the system music service so other audio stops before the
        // video opens.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);

        if (mediaPlayer != null) {
            if (started) {
				try {
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
                started = false;
            }
        }
        // Passing false keeps targetState, so a start requested before re-preparation still
        // happens after onPrepared.
        releasePlayer(false);

        try {
            // Listeners are registered before the data source is set, so no event of the new
            // player is missed.
            mediaPlayer = new SkyBjPlayer(true);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            bufferingPercent = 0;
            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepare(1, "");
            // Marks preparing (1); from here the player reaches state 2 only through
            // preparedListener.
            currentState = 1;
            onMediaReady();
        } catch (IllegalArgumentException ex) {
            OutputLog.w(logTag, "Unable to open content: " + videoUri, ex);
            currentState = -1;
            targetState = -1;
            // Reports the failure through the same path as a player error. mediaPlayer may still
            // refer to the partly configured instance.
            errorListener.onError(mediaPlayer, 1, 0);
        } catch (IllegalStateException ex) {
			ex.printStackTrace();
			currentState = -1;
			targetState = -1;
			errorListener.onError(mediaPlayer, 1, 0);
            // Retries recursively once, as counted by retryCount; onError has already been
            // delivered for the failed attempt, so callers see an error even when the retry
            // succeeds.
            if (retryCount < maxRetries) {
                Log.i("sohu_videoview", "尝试重新启动mediaplayer 1 次");
                retryCount++;
                prepareMediaPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, 1, 0);
        }
    }

    /**
     * Anchors the controller to the parent view when there is one, otherwise to this view. The
     * controller is enabled only if the player is already in a playback state at this moment.
     */
    private void updateControllerAnchor() {
        if (mediaController != null) {
            View otherview;
            if (getParent() instanceof View) {
                otherview = (View) getParent();
            } else {
                otherview = this;
            }
            bindController(mediaController, otherview, isInPlaybackState());
        }
    }

    /**
     * Links the surface's life to the player's: creation prepares a player, size changes can start
     * playback, and destruction stops and releases it.
     */
    SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            surfaceWidth = width;
            surfaceHeight = height;
            OutputLog.d("@@@@@@@@@@", "CalmeLiaVideoView surfaceChanged " + surfaceWidth + "x"
                    + surfaceHeight);

            if (mediaPlayer != null && holder != null) {
                // Rebinds the player to the holder only while its Surface is valid.
                if (holder.getSurface().isValid())
                    try {
                        mediaPlayer.setDisplay(holder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            boolean isValidState = (targetState == 3);
            // Example: after onPrepared sets a 1280x720 fixed size, the next surfaceChanged
            // reports 1280x720, and if targetState is 3 playback starts here.
            boolean hasValidSize = (videoWidth == width && videoHeight == height);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                startPlayer();
            }

            if (playerCallback != null)
                playerCallback.surfaceChanged(holder, format, width, height);
        }

        public void surfaceCreated(SurfaceHolder holder) {
            OutputLog.e("lifeCycle", "surfaceCreated");
            // Storing the holder satisfies prepareMediaPlayer's precondition, so a URI set earlier
            // now opens.
            surfaceHolder = holder;
            prepareMediaPlayer();
            if (playerCallback != null)
                playerCallback.surfaceCreated(holder);
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            OutputLog.e("lifeCycle", "surfaceDestroyed");
            if (surfaceCallback != null)
                surfaceCallback.surfaceDestroyed(holder);
            // Cleared first so no preparation can start on the destroyed surface.
            surfaceHolder = null;
            if (mediaController != null)
                mediaController.hide();
            if (mediaPlayer != null && started) {
				try {
					syncControllerProgress(true);
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				started = false;
            }
            if (playerCallback != null)
                playerCallback.surfaceDestroyed(holder);

            if (videoListener != null) {
                videoListener.onVideoStop();
            }

            // Full reset: targetState returns to idle, so a new surface does not start playback by
            // itself.
            releasePlayer(true);
        }
    };

    /**
     * Enter and D-pad centre show or hide the controller only while media is prepared. The key is
     * still passed to the superclass in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isInPlaybackState() && mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                toggleControllerVisibility();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void toggleControllerVisibility() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    /**
     * Starts only in states 2 to 5. targetState is set to 3 in every case, so a call made while
     * idle or preparing takes effect later in onPrepared or surfaceChanged.
     */
    private void startPlayer() {
        OutputLog.d("dlna", "CalmeLiaVideoView start method");
        if (isInPlaybackState()) {
            OutputLog.d("dlna", "CalmeLiaVideoView start method, mCurrentState = " + currentState);
            try {
				mediaPlayer.start();
				currentState = 3;
				started = true;
            } catch (IllegalStateException e) {
				e.printStackTrace();
            }
        }

        targetState = 3;
    }

    /**
     * Pauses only if the player is actually playing; setting targetState to 4 also cancels a
     * pending start.
     */
    private void pausePlayer() {
        OutputLog.d("test", "CalmeLiaVideoView pause method");
        boolean isStarted = isInPlaybackState() && isPlayerPlaying();
        if (isStarted) {
            try {
				mediaPlayer.pause();
				currentState = 4;
            } catch (IllegalStateException e) {
				e.printStackTrace();
            }
        }
        targetState = 4;
    }

    /**
     * Returns 0 outside a playback state or if the player throws.
     */
    private int getPlayerDuration() {
        int i = 0;
        if (isInPlaybackState()) {
            try {
                i = mediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    private int getPlayerPosition() {
        int i = 0;
        if (isInPlaybackState()) {
            try {
                i = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    private boolean isPlayerPlaying() {
        boolean flag = false;
        try {
            if (isInPlaybackState()) {
                boolean playing = mediaPlayer.isPlaying();
                if (playing)
                    flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * True for states 2 to 5 with a live player: prepared, playing, paused or completed.
     */
    private boolean isInPlaybackState() {
        boolean flag = true;
		try {
			flag = ((mediaPlayer != null)
					&& (currentState != -1)
					&& (currentState != 0)
					&& (currentState != 1)) ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
        return flag;
    }

    /**
     * Returns the smaller of d/d3 and d2/d4, the factor that fits a d3-by-d4 box inside d-by-d2.
     * Example: computeScale(1920, 1080, 1440, 1080) compares 1.33 with 1.0 and returns 1.0.
     */
    public double computeScale(double d, double d2, double d3, double d4) {
        if (d / d3 > d2 / d4)
            return d2 / d4;
        else
            return d / d3;
    }

    protected void onMediaReady() {
        updateControllerAnchor();
    }

    /**
     * Stores the mode and requests a layout pass.
     */
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        requestLayout();
    }

    public void setDimensionSize(int width, int height) {
        this.dimensionWidth = width;
        this.dimensionHeight = height;
    }

    /**
     * enabled normally comes from isInPlaybackState, so the controller is disabled until media is
     * prepared.
     */
    protected void bindController(SohuMediaController mctlr, View anchorView, boolean enabled) {
        mctlr.setAnchorView(anchorView);
        mctlr.setEnabled(enabled);
    }

    public int getDownloadSpeed() {
        return mediaPlayer != null ? mediaPlayer.getDownloadSpeed() : 0;
    }

    /**
     * Every mode ends by applying marginLeft and marginTop, so a mode that breaks early reapplies
     * the margins it already had.
     */
    public void setDisplayMode(int mode) {
        switch (mode) {
            case 0:
                Log.i("Sohuplayer", "SKY_CFG_TV_DISPLAY_MODE_16_9");
                marginLeft = 0;
                marginTop = 0;
                break;

            case 1:
                Log.i("Sohuplayer", "SKY_CFG_TV_DISPLAY_MODE_4_3");
                // Integer division sizes the 4:3 box. On a 1920x1080 screen: 1080/3*4 = 1440,
                // scale = 1.0, marginLeft = (1920-1440)/2 = 240, marginTop = 0.
                double scale = computeScale(
                        (double) this.screenWidth,
                        (double) this.screenHeight,
                        (double) (this.screenHeight / 3 * 4),
                        (double) this.screenHeight
                );

                marginLeft = (int) (
                        ((double) this.screenWidth
                                - (this.screenHeight / 3 * 4 * scale)) / 2
                );

                marginTop = (int) (
                        ((double) this.screenHeight - (double) scale * (double) this.screenHeight) / 2
                );

                break;

            case 2:
                Log.i("Sohuplayer", "SKY_CFG_TV_DISPLAY_MODE_AUTO");
                if (mediaPlayer == null || mediaPlayer.getVideoWidth() == 0
                        || mediaPlayer.getVideoHeight() == 0) {
                    break;
                }
                // A video no larger than the screen is scaled up until one side fills it. Example:
                // 640x480 on 1920x1080 compares 3.0 with 2.25, so its width becomes 640*1080/480 =
                // 1440 and marginLeft = 240. A 1280x720 video gives 1.5 against 1.5 and takes the
                // else branch with marginTop = 0.
                if (mediaPlayer.getVideoWidth() <= screenWidth
                        && mediaPlayer.getVideoHeight() <= screenHeight) {
                    if ((float) this.screenWidth / (float) mediaPlayer.getVideoWidth()
                            > (float) this.screenHeight / (float) mediaPlayer.getVideoHeight()) {
                        marginLeft = (this.screenWidth - mediaPlayer.getVideoWidth()
                                * this.screenHeight / mediaPlayer.getVideoHeight()) / 2;
                        marginTop = 0;
                    } else {
                        marginLeft = 0;
                        marginTop = (this.screenHeight - mediaPlayer.getVideoHeight()
                                * this.screenWidth / mediaPlayer.getVideoWidth()) / 2;
                    }
                } else {
                    // For a video bigger than the screen, vWidth is the screen width divided by
                    // the aspect ratio and vHeight is the screen height multiplied by it. Example:
                    // 4000x1000 on 1920x1080 gives ar 4, vWidth 480 and vHeight 4320, so the
                    // second branch sets marginTop = (1080-480)/2 = 300.
                    float ar = mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
                    int vWidth = (int) (this.screenWidth / ar);
                    int vHeight = (int) (this.screenHeight * ar);

                    if (vWidth > screenHeight && vHeight <= screenWidth) {
                        marginLeft = (this.screenWidth - vHeight) / 2;
                        marginTop = 0;
                    } else if (vHeight > screenWidth && vWidth <= screenHeight) {
                        marginLeft = 0;
                        marginTop = (this.screenHeight - vWidth) / 2;
                    } else {
                        if (vWidth > screenHeight || vHeight > screenWidth) {
                            marginLeft = 0;
                            marginTop = 0;
                        } else {
                            if (this.screenWidth * vWidth > this.screenHeight * vHeight) {
                                marginLeft = 0;
                                marginTop = (this.screenHeight - vWidth) / 2;
                            } else {
                                marginLeft = (this.screenWidth - vHeight) / 2;
                                marginTop = 0;
                            }
                        }
                    }
                }
                break;
        }

        setVideoMargins(marginLeft, marginTop);
    }

    /**
     * Releases the player and returns currentState to idle. Only a full reset also clears
     * targetState; a partial reset keeps a requested start for the next player.
     */
    public void releasePlayer(boolean isFullreset) {
        if (mediaPlayer != null) {
			try {
				mediaPlayer.reset();
				mediaPlayer.release();
			} catch (Exception ep){
				ep.printStackTrace();
			}
			mediaPlayer = null;
            currentState = 0;
            if (isFullreset)
                targetState = 0;            
        }
    }

    /**
     * Asks the player directly and returns 0 when none exists.
     */
    public int getBufferPercent() {
        return mediaPlayer != null ? mediaPlayer.getBufferPercent() : 0;
    }
}
