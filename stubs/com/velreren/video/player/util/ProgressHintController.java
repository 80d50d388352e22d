// Stand-in for the vendor's player SDK: tells listeners when playback reaches given positions (polled on the main thread).
package com.velreren.video.player.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProgressHintController {
	public interface HintProvider {
		/** The playback position in ms. */
		int getPosition();
	}

	public interface ReachEndListener {
		void onHintReach(int hintTime);
	}

	private static final long POLL_MS = 500;
	private final HintProvider provider;
	private final Map<ReachEndListener, Integer> hints = new ConcurrentHashMap<ReachEndListener, Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean running;
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (!running || hints.isEmpty()) {
				return;
			}
			int position = provider.getPosition();
			for (Map.Entry<ReachEndListener, Integer> e : hints.entrySet()) {
				if (position >= e.getValue() && hints.remove(e.getKey()) != null) {
					e.getKey().onHintReach(e.getValue());
				}
			}
			if (running && !hints.isEmpty()) {
				handler.postDelayed(this, POLL_MS);
			}
		}
	};

	public ProgressHintController(HintProvider provider) {
		this.provider = provider;
	}

	/** One hint per listener; a new time replaces the old one. */
	public void addHint(int time, ReachEndListener listener) {
		hints.put(listener, time);
	}

	public void removeHint(ReachEndListener listener) {
		hints.remove(listener);
	}

	public void start() {
		running = true;
		handler.removeCallbacks(poll);
		handler.post(poll);
	}

	public void pause() {
		running = false;
		handler.removeCallbacks(poll);
	}

	public void stop() {
		pause();
		hints.clear();
	}
}
