/*
 * Wraps a MediaPlayer behind its own listener interfaces and passes itself, instead of the
 * MediaPlayer, to each callback. A static field marks one instance as current. The buffering
 * percentage is stored statically and updated only by the current instance's callbacks, so
 * getBufferPercent on any instance returns the current player's value. Download speed is a
 * process-wide measure kept in static fields and sampled under the class lock.
 */
package com.elraro.framework.player.kernel.jni;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 与 MediaPlayer 用法相同的播放器,交给 android.media.MediaPlayer 播放。
 * 用 true 构造的实例是本进程当前的播放器,getPlayer() 返回它;缓冲百分比与下载速度是当前播放器的。
 */
public class SkyBjPlayer {

	public interface OnPreparedListener {
		void onPrepared(SkyBjPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(SkyBjPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(SkyBjPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(SkyBjPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(SkyBjPlayer mp, int percent);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(SkyBjPlayer mp);
	}

	/**
	 * Assigned by the constructor when passed true and cleared by that instance's release.
	 * getPlayer creates an instance on demand when it is null.
	 */
	private static SkyBjPlayer player = null;   // 当前的播放器
	private static int bufferPercent = 0;       // 当前播放器的缓冲百分比
	private static long lastRxBytes = -1;       // 上次计算下载速度时本进程收到的字节数
	private static long lastRxTime = 0;

	/**
	 * Created with the wrapper and never replaced, so after release the wrapper cannot be used
	 * again.
	 */
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private int windowX = 0;
	private int windowY = 0;
	private int windowWidth = 0;
	private int windowHeight = 0;

	public SkyBjPlayer(boolean current) {
		if (current) {
			// A later construction with true takes over as current. The earlier instance stops
			// updating the shared percentage but otherwise keeps working.
			player = this;
		}
		// A default buffering hook keeps the shared percentage in step even when no outside
		// listener is set. setOnBufferingUpdateListener replaces it with a hook that does the same
		// and then forwards the event.
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (player == SkyBjPlayer.this) {
					bufferPercent = percent;
				}
			}
		});
	}

	/**
	 * 当前的播放器,还没有时新建一个。
	 */
	public static SkyBjPlayer getPlayer() {
		if (player == null) {
			// The constructor stores itself into player, so the new object needs no assignment
			// here.
			new SkyBjPlayer(true);
		}
		return player;
	}

	/**
	 * 设置视频窗口的位置与大小(屏幕像素)。
	 */
	public void setWindow(int x, int y, int width, int height) {
		windowX = x;
		windowY = y;
		windowWidth = width;
		windowHeight = height;
	}

	/**
	 * A static value: it reflects the current player, not necessarily this instance.
	 */
	public int getBufferPercent() {
		return bufferPercent;
	}

	/**
	 * 本进程自上次调用以来的下载速度,单位 KB/s;第一次调用返回 0。
	 */
	public int getDownloadSpeed() {
		// Locks the class because the last-sample fields are static and shared by every instance.
		// Two players polling in turn would each measure the interval since the other's call.
		synchronized (SkyBjPlayer.class) {
			long rxBytes = TrafficStats.getUidRxBytes(Process.myUid());
			long now = SystemClock.elapsedRealtime();
			int speed = 0;
			if (lastRxBytes >= 0 && rxBytes >= lastRxBytes && now > lastRxTime) {
				// Same formula and guards as the kernel's speed sampler. For example, 1,048,576
				// bytes over 1000 ms gives 1048576*1000/1024/1000 = 1024 KB/s.
				speed = (int) ((rxBytes - lastRxBytes) * 1000 / 1024 / (now - lastRxTime));
			}
			lastRxBytes = rxBytes;
			lastRxTime = now;
			return speed;
		}
	}

	public int getDownloadSpeedjni() {
		return getDownloadSpeed();
	}

	/**
	 * Takes no header map, so no cookie or UA can be attached here.
	 */
	public void setDataSource(Context context, Uri uri) throws IOException {
		mediaPlayer.setDataSource(context, uri);
	}

	public void setDisplay(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	/**
	 * 异步准备,准备好后回调 OnPreparedListener。
	 */
	public void prepare(int mode, String option) {
		// Zeroes the shared percentage only when this instance is current, so preparing another
		// player leaves it untouched.
		if (player == this) {
			bufferPercent = 0;
		}
		mediaPlayer.prepareAsync();
	}

	public void start() {
		mediaPlayer.start();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void seekTo(int msec) {
		mediaPlayer.seekTo(msec);
	}

	public void stop() {
		mediaPlayer.stop();
	}

	public void reset() {
		mediaPlayer.reset();
	}

	public void release() {
		// After this the wrapped MediaPlayer is unusable. If this instance was current, the next
		// getPlayer builds a fresh one.
		mediaPlayer.release();
		if (player == this) {
			player = null;
		}
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	public int getVideoWidth() {
		return mediaPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mediaPlayer.getVideoHeight();
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		// Each setter wraps the given listener so that callbacks report this wrapper, not the
		// inner MediaPlayer. A null listener throws NullPointerException only when the event
		// fires.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				listener.onPrepared(SkyBjPlayer.this);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(SkyBjPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Passes the return value through. Returning false lets MediaPlayer go on to call
				// the completion listener.
				return listener.onError(SkyBjPlayer.this, what, extra);
			}
		});
	}

	public void setOnInfoListener(final OnInfoListener listener) {
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return listener.onInfo(SkyBjPlayer.this, what, extra);
			}
		});
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Keeps the shared-percentage update from the constructor's default hook, which
				// this wrapper replaces.
				if (player == SkyBjPlayer.this) {
					bufferPercent = percent;
				}
				listener.onBufferingUpdate(SkyBjPlayer.this, percent);
			}
		});
	}

	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				listener.onSeekComplete(SkyBjPlayer.this);
			}
		});
	}
}
