/*
 * Playback kernel built on android.media.MediaPlayer. init creates a full-screen SurfaceView and
 * posts onInitDone. load creates or resets the MediaPlayer, adds the cookie and UA headers stored
 * by setConfig, and starts asynchronous preparation. MediaPlayer callbacks update a volatile state
 * field and forward to the kernel listener. start, seek and the position and size queries check
 * that state, so calls made in the wrong phase are dropped or return 0. The view's layout follows
 * the display mode and is recomputed on preparation, on video size changes and on setDisplayMode.
 */
package com.elraro.framework.player.kernel;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerDecoder;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerError;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerInfo;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerState;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 播放内核:交给 android.media.MediaPlayer 播放,画面显示在 getPlayerView() 返回的 SurfaceView 上。
 * 回调在主线程上发给 init 时传入的监听器。
 */
public class SkyMediaPlayer {

	private Context context;
	private SkyAbstractPlayerListener listener;
	private SkyPlayerDecoder decoder = SkyPlayerDecoder.HARDMPEG;
	/**
	 * Used to post init completion, errors and layout changes to the main thread, where View
	 * layout changes must run.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;   // 画面已可用时不为 null
	/**
	 * volatile because it is written both by MediaPlayer callbacks and by the caller's thread, and
	 * is read from either.
	 */
	private volatile SkyPlayerState state = SkyPlayerState.STATE_IDLE;
	/**
	 * applyDisplayMode switches on this, so it must be non-null whenever a layout is applied; a
	 * null value throws NullPointerException in the switch.
	 */
	private SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE displayMode;

	/**
	 * An empty value means the matching header is left out at load time.
	 */
	private String cookie = "";
	private String userAgent = "";
	private int bufferPercent = 0;
	private boolean mute = false;

	private long lastRxBytes = -1;   // 上次计算下载速度时本进程收到的字节数
	/**
	 * elapsedRealtime, in milliseconds, of the previous speed sample.
	 */
	private long lastRxTime = 0;

	public void init(Context context, SkyAbstractPlayerListener listener) {
		init(context, listener, SkyPlayerDecoder.HARDMPEG);
	}

	/**
	 * 建立画面 View,初始化完成后(主线程上)回调 onInitDone(true)。
	 */
	public void init(Context context, SkyAbstractPlayerListener listener, SkyPlayerDecoder decoder) {
		this.context = context;
		this.listener = listener;
		this.decoder = decoder;
		// Set before any callback can run applyDisplayMode, which reads it.
		displayMode = SkyPlayerUtils.getPlayerDisplayMode();

		// The surface does not exist yet. surfaceCreated records it later, and load or
		// createMediaPlayer attach it if a player exists by then.
		surfaceView = new SurfaceView(context);
		surfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The holder arrives asynchronously. Whichever of surfaceCreated and load happens
				// second attaches the display, so their order does not matter.
				surfaceHolder = holder;
				if (mediaPlayer != null) {
					mediaPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Detaches the player so that it does not keep rendering to a destroyed surface.
				surfaceHolder = null;
				if (mediaPlayer != null) {
					mediaPlayer.setDisplay(null);
				}
			}
		});

		// Posted rather than called directly, so onInitDone arrives on the main thread after init
		// has returned.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				SkyMediaPlayer.this.listener.onInitDone(true);
			}
		});
	}

	/**
	 * "SET_COOKIE#值" 与 "SET_UA#值" 设置下次 load 时的请求头。
	 */
	public void setConfig(String config) {
		// Splits at the first '#', so a value may itself contain '#'. For example, "SET_UA#a#b"
		// sets the UA to "a#b". Strings without '#' and unknown keys are ignored.
		int split = config.indexOf('#');
		if (split < 0) {
			return;
		}
		String key = config.substring(0, split);
		String value = config.substring(split + 1);
		// The literal "null" clears the header, just as an empty value does.
		if (value.equals("null")) {
			value = "";
		}
		if (key.equals("SET_COOKIE")) {
			// Takes effect only at the next load; a source already set keeps its headers.
			cookie = value;
		} else if (key.equals("SET_UA")) {
			userAgent = value;
		}
	}

	/**
	 * "getDolby":当前音轨为 AC3 时返回 "DD",E-AC3 时返回 "DDP",其他返回 ""。
	 */
	public byte[] getConfig(String config) {
		String value = "";
		// Any other key, or no player yet, yields an empty array.
		if (config.equals("getDolby") && mediaPlayer != null) {
			try {
				MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
				// The selected index points into the getTrackInfo array. The bounds check also
				// rejects -1, which is returned when no audio track is selected.
				int selected = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
				if (selected >= 0 && selected < tracks.length) {
					MediaPlayer.TrackInfo track = tracks[selected];
					if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO && track.getFormat() != null) {
						String mime = track.getFormat().getString(MediaFormat.KEY_MIME);
						if (MediaFormat.MIMETYPE_AUDIO_AC3.equals(mime)) {
							value = "DD";
						} else if (MediaFormat.MIMETYPE_AUDIO_EAC3.equals(mime)) {
							value = "DDP";
						}
					}
				}
			} catch (IllegalStateException e) {
				// 还没有准备好时没有音轨信息
			}
		}
		// Uses the platform default charset. The possible values are plain ASCII.
		return value.getBytes();
	}

	/**
	 * 打开地址并异步准备,准备好后回调 onPrepared。
	 */
	public void load(String url) {
		// One MediaPlayer is reused across loads. reset returns it to the idle state so that
		// setDataSource is allowed again.
		if (mediaPlayer == null) {
			mediaPlayer = createMediaPlayer();
		} else {
			mediaPlayer.reset();
		}
		// Clears the previous item's buffering percentage before the new source reports its own.
		bufferPercent = 0;
		HashMap<String, String> headers = new HashMap<String, String>();
		if (!cookie.equals("")) {
			headers.put("Cookie", cookie);
		}
		if (!userAgent.equals("")) {
			headers.put("User-Agent", userAgent);
		}
		try {
			mediaPlayer.setDataSource(context, Uri.parse(url), headers);
			// The surface may not exist yet; in that case surfaceCreated attaches it later.
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			// Set before prepareAsync so that this write cannot overwrite the PREPARED state set
			// by an early onPrepared.
			state = SkyPlayerState.STATE_PREPARING;
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			reportError(SkyPlayerError.OPEN_FILE_ERROR);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			reportError(SkyPlayerError.OPEN_FILE_ERROR);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			reportError(SkyPlayerError.OPEN_FILE_ERROR);
		} catch (SecurityException e) {
			e.printStackTrace();
			reportError(SkyPlayerError.OPEN_FILE_ERROR);
		}
	}

	private MediaPlayer createMediaPlayer() {
		// Listeners are bound once, when the instance is created.
		final MediaPlayer player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				state = SkyPlayerState.STATE_PREPARED;
				// applyVolume does nothing before a playback state, so a mute requested during
				// preparation only takes effect here. Auto layout also needs the video size, which
				// is known only now.
				applyVolume();
				applyDisplayMode();
				listener.onPrepared();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// COMPLETED still counts as a playback state, so start can replay and position
				// queries keep working.
				state = SkyPlayerState.STATE_COMPLETED;
				listener.onCompletion();
			}
		});
		player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				listener.onSeekComplete();
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				bufferPercent = percent;
				listener.onBufferingUpdate(percent);
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Only buffering start and end are translated. Returning false leaves every other
				// code unhandled.
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					listener.onInfo(SkyPlayerInfo.BUFFERING_START, "");
					return true;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					listener.onInfo(SkyPlayerInfo.BUFFERING_END, "");
					return true;
				default:
					return false;
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Maps on extra, which carries the specific cause. For example, extra
				// MEDIA_ERROR_TIMED_OUT becomes ERROR_CANNOT_CONNECT, and any unlisted code
				// becomes ERROR_UNKNOWN.
				switch (extra) {
				case MediaPlayer.MEDIA_ERROR_IO:
					reportError(SkyPlayerError.ERROR_IO);
					break;
				case MediaPlayer.MEDIA_ERROR_MALFORMED:
					reportError(SkyPlayerError.ERROR_DECODE);
					break;
				case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
					reportError(SkyPlayerError.VIDEO_FORMAT_UNSUPPORT);
					break;
				case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
					reportError(SkyPlayerError.ERROR_CANNOT_CONNECT);
					break;
				default:
					reportError(SkyPlayerError.ERROR_UNKNOWN);
					break;
				}
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				// Auto mode depends on the video dimensions, so the layout is recomputed whenever
				// they change.
				applyDisplayMode();
			}
		});
		// Covers a surface that appeared before this player was created.
		if (surfaceHolder != null) {
			player.setDisplay(surfaceHolder);
		}
		return player;
	}

	private void reportError(final SkyPlayerError error) {
		// The state changes at once on the caller's thread, while the listener hears about it
		// later through the main handler.
		state = SkyPlayerState.STATE_ERROR;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(error);
			}
		});
	}

	public void start() {
		// Dropped rather than queued outside a playback state, so a start issued before onPrepared
		// has no effect.
		if (mediaPlayer != null && isInPlaybackState()) {
			mediaPlayer.start();
			state = SkyPlayerState.STATE_PLAYING;
		}
	}

	public void pause() {
		// Works only from PLAYING; pausing while paused or merely prepared does nothing.
		if (mediaPlayer != null && state == SkyPlayerState.STATE_PLAYING) {
			mediaPlayer.pause();
			state = SkyPlayerState.STATE_PAUSED;
		}
	}

	public void seek(int msec) {
		if (mediaPlayer != null && isInPlaybackState()) {
			// The result arrives through onSeekComplete. The state does not change here.
			mediaPlayer.seekTo(msec);
		}
	}

	public boolean stop() {
		if (mediaPlayer != null) {
			// From IDLE or ERROR nothing is called on MediaPlayer. Either way the next load resets
			// or recreates the player.
			if (isInPlaybackState()) {
				mediaPlayer.stop();
			} else if (state == SkyPlayerState.STATE_PREPARING) {
				// 正在准备时取消准备
				mediaPlayer.reset();
			}
		}
		// Set even when no player exists, and the method returns true unconditionally.
		state = SkyPlayerState.STATE_STOPED;
		return true;
	}

	public boolean release() {
		if (mediaPlayer != null) {
			// The reference is dropped, so the next load builds a new player with fresh listeners.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		state = SkyPlayerState.STATE_IDLE;
		return true;
	}

	public boolean isPlaying() {
		// The state check comes first, so isPlaying is never asked of a player that is idle,
		// preparing or in error.
		return mediaPlayer != null && isInPlaybackState() && mediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		if (mediaPlayer != null && isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public int getDuration() {
		if (mediaPlayer != null && isInPlaybackState()) {
			return mediaPlayer.getDuration();
		}
		return 0;
	}

	private boolean isInPlaybackState() {
		// Includes COMPLETED, so duration and position stay readable after playback ends.
		return state == SkyPlayerState.STATE_PREPARED || state == SkyPlayerState.STATE_PLAYING
				|| state == SkyPlayerState.STATE_PAUSED || state == SkyPlayerState.STATE_COMPLETED;
	}

	public View getPlayerView() {
		return surfaceView;
	}

	public SkyPlayerState getPlayerState() {
		return state;
	}

	public int getVideoWidth() {
		// Returns 0 until the player is prepared, which makes the auto display mode keep
		// MATCH_PARENT.
		return mediaPlayer != null && isInPlaybackState() ? mediaPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return mediaPlayer != null && isInPlaybackState() ? mediaPlayer.getVideoHeight() : 0;
	}

	public boolean switchVideoMute(boolean mute) {
		// Stored even when no player is ready; onPrepared applies it later.
		this.mute = mute;
		applyVolume();
		return true;
	}

	private void applyVolume() {
		if (mediaPlayer != null && isInPlaybackState()) {
			float volume = mute ? 0f : 1f;
			mediaPlayer.setVolume(volume, volume);
		}
	}

	public int getBufferPercentage() {
		return bufferPercent;
	}

	/**
	 * 本进程自上次调用以来的下载速度,单位 KB/s;第一次调用返回 0。
	 */
	public int getDownloadSpeed() {
		long rxBytes = TrafficStats.getUidRxBytes(Process.myUid());
		long now = SystemClock.elapsedRealtime();
		int speed = 0;
		// The first call (lastRxBytes -1), a counter that went backwards, or no elapsed time all
		// give 0. If TrafficStats reports UNSUPPORTED (-1), that value is stored and the next call
		// is treated as a first call too.
		if (lastRxBytes >= 0 && rxBytes >= lastRxBytes && now > lastRxTime) {
			// Converts bytes to KB per second in long arithmetic, multiplying by 1000 before
			// dividing to keep precision. For example, 2,048,000 bytes over 2000 ms gives
			// 2048000*1000/1024/2000 = 1000 KB/s; fractions are truncated.
			speed = (int) ((rxBytes - lastRxBytes) * 1000 / 1024 / (now - lastRxTime));
		}
		lastRxBytes = rxBytes;
		lastRxTime = now;
		return speed;
	}

	public SkyPlayerDecoder getDecoderMode() {
		return decoder;
	}

	public void setDisplayMode(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
		displayMode = mode;
		// Posted because the new layout must be set on the main thread. getDisplayMode returns the
		// new mode at once, before the layout changes.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				applyDisplayMode();
			}
		});
	}

	public SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
		return displayMode;
	}

	/**
	 * 按显示模式设置画面 View 的大小,居中显示:16:9 铺满屏幕,4:3 取屏幕高度按 4:3 计算宽度,
	 * 自动按影片的宽高比放到最大。
	 */
	private void applyDisplayMode() {
		// Sizes come from the display metrics, not from the parent view's size.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		int width = FrameLayout.LayoutParams.MATCH_PARENT;
		int height = FrameLayout.LayoutParams.MATCH_PARENT;
		switch (displayMode) {
		case SKY_CFG_TV_DISPLAY_MODE_4_3:
			// For example, a screen 1080 pixels high gives a 1440 x 1080 view, centred.
			width = screenHeight * 4 / 3;
			height = screenHeight;
			break;
		case SKY_CFG_TV_DISPLAY_MODE_AUTO:
			int videoWidth = getVideoWidth();
			int videoHeight = getVideoHeight();
			// When the video size is unknown, auto mode keeps MATCH_PARENT in both directions.
			if (videoWidth > 0 && videoHeight > 0) {
				// Compares aspect ratios by cross-multiplying in long, avoiding overflow and
				// division. A 1920x800 video on a 1920x1080 screen is wider, so it gets 1920 x
				// 800. A 640x480 video gives 640*1080 < 1920*480, so it gets 1080*640/480 = 1440 x
				// 1080.
				if ((long) videoWidth * screenHeight > (long) screenWidth * videoHeight) {
					width = screenWidth;
					height = (int) ((long) screenWidth * videoHeight / videoWidth);
				} else {
					width = (int) ((long) screenHeight * videoWidth / videoHeight);
					height = screenHeight;
				}
			}
			break;
		default:
			break;
		}
		// Runs both from the main handler and directly from MediaPlayer callbacks.
		surfaceView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
	}

	/**
	 * 把画面 View 放到 (left, top),大小为 width x height。
	 */
	public void setVideoLayout(final int width, final int height, final int top, final int left) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Anchored top-left so that the margins place the view. These params last until
				// the next applyDisplayMode, which runs again on preparation and on video size
				// changes.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
				params.leftMargin = left;
				params.topMargin = top;
				surfaceView.setLayoutParams(params);
			}
		});
	}
}
