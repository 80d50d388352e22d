// Stand-in for the native iQiyi media engine: asks the play-address server (VRS m3u8 API) and plays with android.media.MediaPlayer.
package com.iqiyi.player.nativemediaplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.obbetia.webSDK.server.ReplacementServer;
import com.velreren.tvapi.vrs.ResultCallback;
import com.velreren.tvapi.vrs.model.Vid;
import com.velreren.tvapi.vrs.request.M3u8Request;
import com.velreren.tvapi.vrs.result.ApiResultM3u8;
import com.velreren.tvapi.vrs.url.EncodedUrlBuilder;
import com.velreren.video.api.ApiException;
import com.velreren.video.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Times are in ms. MediaPlayer's own events come on the main thread; Start, Pause, Resume and Stop report
 * their state changes at once, on the calling thread.
 */
public class NativeMediaPlayer {
	/** Play address of a movie: tvId, vid, passport uid, stream kinds. */
	private static final String M3U8_PATH = "/tmts/%s/%s/?uid=%s&types=%s";
	/** Server code given when the play-address server could not be reached. */
	private static final String NO_SERVER = "A00111";
	private static final int ERROR_NO_STREAM = 404;
	private static final int ERROR_OPEN = 1;

	private IPlayerHandler handler;
	private Settings settings;
	private UserInfo userInfo;
	private MediaPlayer mediaPlayer;
	private volatile SurfaceHolder window;
	private volatile boolean skipTitles;
	private volatile boolean skipTrailer;
	private volatile MovieInitParams nextMovie;
	/** Stream value to play address, for the movie now open. */
	private final Map<Integer, String> streams = new LinkedHashMap<Integer, String>();
	private volatile BitStream currentStream;
	private volatile int titleTime;
	private volatile int trailerTime;
	/** Bumped by each PrepareMovie, Stop and Release, so a late address reply is dropped. */
	private volatile int generation;
	private volatile boolean prepared;
	private volatile boolean switching;
	private volatile boolean resumeAfterSwitch;
	private volatile int startPosition;
	private volatile boolean ownSeek;
	private volatile int bufferPercent;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Runnable trailerCheck = new Runnable() {
		@Override
		public void run() {
			if (!prepared || !skipTrailer || trailerTime <= 0) {
				return;
			}
			if (mediaPlayer.getCurrentPosition() >= trailerTime) {
				mediaPlayer.pause();
				onMovieEnd();
			} else {
				mainHandler.postDelayed(this, 1000);
			}
		}
	};

	/** This engine has no modules, ad cache or configuration files to set up. */
	public static void InitializeIQiyiPlayer(PlayerInitParam param) {
	}

	/** This engine has no P2P module. */
	public static boolean InitilizeP2PModule(P2PEnvironment environment) {
		return false;
	}

	public static void UninitilizeP2PModule() {
	}

	/** The process-wide states (region, CDN dispatch, user-chosen stream) change nothing for MediaPlayer. */
	public static void SetPumaState(String state) {
	}

	public boolean Initialize(Environment environment, Settings settings, UserInfo userInfo, IPlayerHandler handler,
			String initArg) {
		this.settings = settings;
		this.userInfo = userInfo;
		this.handler = handler;
		skipTitles = settings.skip_titles;
		skipTrailer = settings.skip_trailer;
		currentStream = settings.bitstream != null ? settings.bitstream : BitStream.BS_Super;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				onMediaPrepared();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				onMovieEnd();
			}
		});
		mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (ownSeek) {
					ownSeek = false;
				} else {
					NativeMediaPlayer.this.handler.OnSeekSuccess(mp.getCurrentPosition());
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				prepared = false;
				NativeMediaPlayer.this.handler.OnError(new PumaError(what, 0, ""));
				return true;
			}
		});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					NativeMediaPlayer.this.handler.OnWaiting(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
				}
				return false;
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				bufferPercent = percent;
			}
		});
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if (width > 0 && height > 0) {
					NativeMediaPlayer.this.handler.OnVideoRenderAreaChanged(0, 0, width, height);
				}
			}
		});
		handler.OnPlayerStateChanged(MediaPlayerState.MPS_Initialized.getValue());
		return true;
	}

	/** Asks the server for the movie's streams, then opens the wanted one; OnPrepared follows. */
	public void PrepareMovie(final MovieInitParams movie) {
		final int request = ++generation;
		prepared = false;
		switching = false;
		mediaPlayer.reset();
		handler.OnPlayerStateChanged(MediaPlayerState.MPS_Preparing.getValue());
		String url = "http://" + ReplacementServer.address() + M3U8_PATH;
		new M3u8Request<ApiResultM3u8>(new EncodedUrlBuilder(url), null, ApiResultM3u8.class, url, false)
				.get(new ResultCallback<ApiResultM3u8>() {
					@Override
					public void onSuccess(ApiResultM3u8 result) {
						if (request == generation) {
							open(movie, result.data);
						}
					}

					@Override
					public void onException(ApiException exception) {
						if (request == generation) {
							String code = exception.getCode();
							handler.OnError(new PumaError(0, 0, StringUtils.isEmpty(code) ? NO_SERVER : code));
						}
					}
				}, movie.tvid, movie.vid, userInfo.passport_id);
	}

	private void open(MovieInitParams movie, ApiResultM3u8.Data data) {
		int wanted = settings.bitstream != null ? settings.bitstream.getValue() : BitStream.BS_Super.getValue();
		String url;
		synchronized (streams) {
			streams.clear();
			if (data != null && data.vidl != null) {
				for (Vid vid : data.vidl) {
					if (!StringUtils.isEmpty(vid.m3utx) && BitStream.getObjectByValue(vid.vd) != null) {
						streams.put(vid.vd, vid.m3utx);
					}
				}
			}
			if (streams.isEmpty() && data != null && !StringUtils.isEmpty(data.m3utx)) {
				streams.put(wanted, data.m3utx);
			}
			if (!streams.isEmpty() && !streams.containsKey(wanted)) {
				wanted = streams.keySet().iterator().next();
			}
			url = streams.get(wanted);
		}
		if (url == null) {
			handler.OnError(new PumaError(ERROR_NO_STREAM, 200, ""));
			return;
		}
		currentStream = BitStream.getObjectByValue(wanted);
		titleTime = data.head * 1000;
		trailerTime = data.tail * 1000;
		handler.OnTryAndSee(data.prv > 0 ? 1 : 0, data.prv * 1000, data.prv * 1000, "");
		int start = movie.start_time;
		if (skipTitles && start < titleTime) {
			start = titleTime;
		}
		load(url, start, false);
	}

	private void load(String url, int start, boolean switching) {
		this.switching = switching;
		startPosition = start;
		prepared = false;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.setDisplay(window);
			mediaPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			handler.OnError(new PumaError(ERROR_OPEN, 0, ""));
		}
	}

	private void onMediaPrepared() {
		prepared = true;
		if (startPosition > 0) {
			ownSeek = true;
			mediaPlayer.seekTo(startPosition);
		}
		if (skipTrailer && trailerTime > 0) {
			mainHandler.removeCallbacks(trailerCheck);
			mainHandler.post(trailerCheck);
		}
		if (switching) {
			switching = false;
			if (resumeAfterSwitch) {
				mediaPlayer.start();
			}
			handler.OnWaiting(false);
			handler.OnBitStreamChanged(currentStream.getValue(), currentStream.getValue());
		} else {
			handler.OnPrepared();
		}
	}

	/** At the end of a movie the next one set by SetNextMovie starts; without one the movie is completed. */
	private void onMovieEnd() {
		MovieInitParams movie = nextMovie;
		nextMovie = null;
		if (movie != null) {
			PrepareMovie(movie);
		} else {
			handler.OnPlayerStateChanged(MediaPlayerState.MPS_Completed.getValue());
		}
	}

	public void Start() {
		mediaPlayer.start();
		handler.OnCorePlayerStateChanged(PlayerState.PS_Playing.getValue());
		handler.OnStart();
	}

	/** This engine shows no pause ads; the flag is not used. */
	public void Pause(boolean showAd) {
		mediaPlayer.pause();
		handler.OnCorePlayerStateChanged(PlayerState.PS_Paused.getValue());
	}

	public void Resume() {
		mediaPlayer.start();
		handler.OnCorePlayerStateChanged(PlayerState.PS_Playing.getValue());
	}

	public void Stop() {
		generation++;
		prepared = false;
		switching = false;
		mainHandler.removeCallbacks(trailerCheck);
		mediaPlayer.reset();
		handler.OnPlayerStateChanged(MediaPlayerState.MPS_End.getValue());
	}

	public void Release() {
		generation++;
		prepared = false;
		mainHandler.removeCallbacks(trailerCheck);
		mediaPlayer.release();
	}

	public void SeekTo(int position) {
		if (prepared) {
			mediaPlayer.seekTo(position);
		} else {
			startPosition = position;
		}
	}

	public void SetWindow(SurfaceHolder holder) {
		window = holder;
		mediaPlayer.setDisplay(holder);
	}

	public SurfaceHolder GetWindow() {
		return window;
	}

	/** MediaPlayer keeps no last frame to clear. */
	public void ClearSurface() {
	}

	/** MediaPlayer fills its surface; where the surface sits is the view's business. */
	public void SetVideoRect(int left, int top, int width, int height) {
	}

	/** MediaPlayer fills its surface; the picture's shape is the view's business. */
	public void SetVideoScale(VideoScale scale) {
	}

	public void SetSkipTitles(boolean skip) {
		skipTitles = skip;
	}

	public void SetSkipTrailer(boolean skip) {
		skipTrailer = skip;
	}

	public void SetNextMovie(MovieInitParams movie) {
		nextMovie = movie;
	}

	public void SwitchBitStream(BitStream stream) {
		switchTo(stream.getValue());
	}

	/** The Dolby track of a stream is its own stream (value + 100). */
	public void SwitchAudioStream(AudioTrackLanguage track) {
		int base = currentStream.getValue() % 100;
		switchTo(track.type == AudioTrackLanguageType.ATLT_Dolby.getValue() ? base + 100 : base);
	}

	/**
	 * Reopens the movie on another stream at the same position, waiting (buffering) until it is open;
	 * streams the server did not offer are ignored.
	 */
	private void switchTo(int value) {
		String url;
		synchronized (streams) {
			url = streams.get(value);
		}
		int from = currentStream.getValue();
		if (url == null || !prepared || from == value) {
			return;
		}
		handler.OnBitStreamChanging(value, from, 0);
		handler.OnWaiting(true);
		currentStream = BitStream.getObjectByValue(value);
		resumeAfterSwitch = mediaPlayer.isPlaying();
		load(url, mediaPlayer.getCurrentPosition(), true);
	}

	public int GetCurrentTime() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public int GetDuration() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	/** ms buffered ahead of the position. */
	public int GetBufferLength() {
		if (!prepared) {
			return 0;
		}
		return Math.max(0, bufferPercent * mediaPlayer.getDuration() / 100 - mediaPlayer.getCurrentPosition());
	}

	/** This engine plays no ads. */
	public int GetAdCountDown() {
		return 0;
	}

	public AudioTrackLanguage[] GetAudioTracks() {
		List<AudioTrackLanguage> tracks = new ArrayList<AudioTrackLanguage>();
		tracks.add(new AudioTrackLanguage(0, AudioTrackLanguageType.ATLT_Default.getValue()));
		synchronized (streams) {
			for (int value : streams.keySet()) {
				if (value >= 100) {
					tracks.add(new AudioTrackLanguage(0, AudioTrackLanguageType.ATLT_Dolby.getValue()));
					break;
				}
			}
		}
		return tracks.toArray(new AudioTrackLanguage[tracks.size()]);
	}

	public BitStream[] GetBitStreams(AudioTrackLanguage track) {
		boolean dolby = track.type == AudioTrackLanguageType.ATLT_Dolby.getValue();
		List<BitStream> list = new ArrayList<BitStream>();
		synchronized (streams) {
			for (int value : streams.keySet()) {
				if ((value >= 100) == dolby) {
					list.add(BitStream.getObjectByValue(value));
				}
			}
		}
		return list.toArray(new BitStream[list.size()]);
	}

	public BitStream GetCurrentBitStream() {
		return currentStream;
	}

	public AudioTrackLanguage GetCurrentAudioTrack() {
		return new AudioTrackLanguage(0, currentStream.getValue() >= 100 ? AudioTrackLanguageType.ATLT_Dolby.getValue()
				: AudioTrackLanguageType.ATLT_Default.getValue());
	}

	public VideoInfo GetVideoInfo() {
		VideoInfo info = new VideoInfo();
		info.title_time = titleTime;
		info.trailer_time = trailerTime;
		return info;
	}
}
