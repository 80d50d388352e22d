// Stand-in for the vendor's player SDK: base of its players (state, pending settings, notices to the app's listener).
package com.velreren.video.player.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.velreren.video.player.IVideoStateListener;
import com.velreren.video.player.QiyiVideoPlayer;
import com.velreren.video.player.data.Definition;
import com.velreren.video.player.data.IPlaybackInfo;
import com.velreren.video.player.data.Video;
import com.velreren.video.player.error.PlayerError;
import com.velreren.video.player.util.job.JobError;
import com.velreren.video.utils.PlayerConfig;
import com.velreren.video.utils.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BasePlayer {
	/** A video slot (current or next). */
	public static final class PlayData {
		public Video video;

		public void copyFrom(PlayData other) {
			video = other.video;
		}

		public void clear() {
			video = null;
		}

		@Override
		public String toString() {
			return "PlayData(" + video + ")";
		}
	}

	/** Decides whether a video may be handed to the engine. */
	public interface Authenticator {
		JobError authenticate(BasePlayer player, Video video);
	}

	private interface Notice {
		void send(IVideoStateListener listener);
	}

	/** 0 error, 1 idle or stopped, 2 preparing, 4 ad playing, 5 prepared, 6 started, 7 paused, 8 completed, 9 released. */
	protected final AtomicInteger currentState = new AtomicInteger(1);
	protected final PlayData current = new PlayData();
	protected final PlayData next = new PlayData();
	/** The video now playing (the same slot as current). */
	public final PlayData playData = current;
	protected boolean skipHeadAndTail;
	protected int bitStream;
	protected int lastBitStream;
	/** Stream being switched to, and the one switched from. */
	public int bitStreamValue;
	public int bitStreamIndex;
	protected int stopPosition;
	public SurfaceHolder surfaceHolder;
	public int displayX;
	public int displayY;
	public int displayWidth;
	public int displayHeight;
	protected int screenLocationLeft;
	protected int screenLocationTop;
	protected int surfaceWidth;
	protected int surfaceHeight;
	protected VideoSurfaceView videoView;
	/** A video passes when it names a tvId; what may be watched of it is the play-address server's decision. */
	protected final Authenticator authenticator = new Authenticator() {
		@Override
		public JobError authenticate(BasePlayer player, Video video) {
			return StringUtils.isEmpty(video.getTvId()) ? new JobError("psc_no_tvid", "the video names no tvId")
					: new JobError("psc_success", "");
		}
	};
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile IVideoStateListener stateListener;

	/** preloader: whether this player only preloads videos (unused by the players here). */
	protected BasePlayer(boolean preloader) {
	}

	public void setStateListener(IVideoStateListener listener) {
		stateListener = listener;
	}

	public void setVideoView(VideoSurfaceView view) {
		videoView = view;
	}

	public void setVideo(Video video) {
		current.video = video;
	}

	public void setDisplay(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	/** position: left/top of the surface on screen; size: width/height. */
	public void setDisplayRect(int[] position, int[] size) {
		displayX = screenLocationLeft = position[0];
		displayY = screenLocationTop = position[1];
		displayWidth = size[0];
		displayHeight = size[1];
	}

	public void setNextVideo(Video video) {
		next.video = video;
	}

	public void setSkipHeadAndTail(boolean skip) {
		skipHeadAndTail = skip;
	}

	public abstract int getType();

	public abstract void prepareAsync();

	public abstract void start();

	public abstract void pause();

	public abstract void stop();

	public abstract void release();

	public abstract void seekTo(int position);

	public abstract void switchBitStream(int bitStream);

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract int getBufferPercent();

	public abstract int getCachePercent();

	public abstract boolean isPlaying();

	public abstract boolean isAdPlaying();

	public abstract boolean isPaused();

	public abstract int getAdCountDown();

	public abstract Video getNextVideo();

	public abstract boolean isInPlaybackState();

	public abstract boolean isSupport(int property);

	public abstract void changeDisplayMode(QiyiVideoPlayer.DisplayMode mode);

	/** Settings made before the engine was ready, applied once it is. */
	public void applyPendingSettings() {
		setSkipHeadAndTail(skipHeadAndTail);
		changeDisplayMode(PlayerConfig.getDisplayMode());
	}

	/** Scales a display rect (in place) by the video view's scale. */
	public void adjustDisplayRect(int[] position, int[] size) {
		float scale = videoView == null ? 1f : videoView.getVideoViewScale();
		position[0] *= scale;
		position[1] *= scale;
		size[0] *= scale;
		size[1] *= scale;
	}

	public void updateFixedSize(int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
	}

	public String dumpState() {
		return " " + getClass().getSimpleName() + "(state=" + currentState + ", current=" + current + ", next=" + next
				+ ", bitStream=" + bitStream + ", display=" + displayX + "," + displayY + " " + displayWidth + "x"
				+ displayHeight + ", holder=" + surfaceHolder + ")";
	}

	// Notices. Each goes to the app's listener on the main thread, in the order given.

	private void post(final Notice notice) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				IVideoStateListener listener = stateListener;
				if (listener != null) {
					notice.send(listener);
				}
			}
		});
	}

	/** The next video has become the current one; the app has no notice for this. */
	protected void notifyVideoSwitched(Video video) {
	}

	protected void notifyPreparing() {
		currentState.set(2);
	}

	protected void notifyPrepared() {
		currentState.set(5);
		post(l -> l.onPrepared());
	}

	protected void notifyBuffering(final boolean buffering) {
		post(l -> {
			if (buffering) {
				l.onBufferStart();
			} else {
				l.onBufferEnd();
			}
		});
	}

	/** ad: an ad started rather than the movie. */
	protected void notifyStarted(final boolean ad) {
		currentState.set(ad ? 4 : 6);
		post(l -> {
			if (ad) {
				l.onAdStart();
			} else {
				l.onMovieStart();
			}
		});
	}

	/** The app has no notice for a seek's start. */
	protected void notifySeekStarted(int position) {
	}

	protected void notifySeekCompleted(int position) {
		post(l -> l.onSeekComplete());
	}

	protected void notifyError(Video video, final PlayerError error) {
		currentState.set(0);
		final IPlaybackInfo info = video == null ? null : video.getPlaybackInfo();
		post(l -> l.onError(info, error));
	}

	/** The app reads no cache percentage. */
	protected void notifyCachePercent(int percent) {
	}

	protected void notifyStopped() {
		currentState.set(1);
		post(l -> l.onMovieStop());
	}

	/** The app has no notices for the check of a video. */
	protected void notifyAuthStarted(Video video) {
	}

	protected void notifyAuthFinished(Video video, JobError error) {
	}

	// Calls from the engine side.

	/** The engine has stopped. A stop that left the current video in place is the end of its preview. */
	public void onStopped() {
		Video video = current.video;
		if (video != null && video.isPreview()) {
			currentState.set(8);
			post(l -> l.onPreviewCompleted());
		}
	}

	public void onCompleted() {
		currentState.set(8);
		post(l -> l.onMovieComplete());
	}

	public void onReleased() {
		currentState.set(9);
	}

	/** The native adapter keeps its own seek target, which its seek end clears; nothing is kept here. */
	public void resetSeekTarget() {
	}

	public void startBuffering() {
		notifyBuffering(true);
	}

	public void stopBuffering() {
		notifyBuffering(false);
	}

	public void onVideoSizeChanged(final int width, final int height) {
		post(l -> l.onVideoSizeChange(width, height));
	}

	public void setTryAndSee(final boolean preview, final int seconds) {
		post(l -> l.onPreviewInfoReady(preview, seconds));
	}

	/** The app shows no subtitles from the player. */
	public void onSubtitle(String subtitle) {
	}

	public void pauseUpdating() {
		if (currentState.compareAndSet(6, 7)) {
			post(l -> l.onMoviePause());
		}
	}

	public void resumeUpdating() {
		if (currentState.compareAndSet(7, 6)) {
			post(l -> l.onMovieStart());
		}
	}

	public void onAdEnd() {
		post(l -> l.onAdEnd());
	}

	public void setDefinitionCandidates(final List<Definition> definitions, final Definition current) {
		if (current != null) {
			bitStream = current.getBitStreamValue();
		}
		post(l -> {
			l.onBitStreamListReady(definitions);
			if (current != null) {
				l.onPlaybackBitStreamSelected(current);
			}
		});
	}

	/** Seconds. */
	public void setHeaderAndTrailer(final int header, final int trailer) {
		Video video = current.video;
		if (video != null) {
			video.setHeaderAndTailTime(header, trailer);
		}
		post(l -> l.onHeaderTailerInfoReady(header, trailer));
	}

	/** The app has no notice for a switch in progress; setBitStream and updateBitStream carry it. */
	public void beginBitStreamChange() {
	}

	public void endBitStreamChange() {
	}

	public void setBitStream(int toStream, int fromStream) {
		bitStreamValue = toStream;
		bitStreamIndex = fromStream;
	}

	public void updateBitStream(int stream) {
		bitStream = stream;
		final Definition definition = Definition.get(stream);
		if (definition != null) {
			post(l -> l.onPlaybackBitStreamSelected(definition));
		}
	}
}
