// Stand-in for the Netroid library's RequestQueue (not served by any registry): runs requests on worker threads.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RequestQueue {
	private final ExecutorService executor;
	private final Handler delivery = new Handler(Looper.getMainLooper());

	public RequestQueue(int threadPoolSize) {
		executor = Executors.newFixedThreadPool(threadPoolSize, r -> {
			Thread t = new Thread(r, "Netroid");
			t.setDaemon(true);
			return t;
		});
	}

	/** Runs the work on a worker thread. */
	public Future<?> add(Runnable work) {
		return executor.submit(work);
	}

	/** Stops the worker threads; work not yet started is dropped. */
	public void stop() {
		executor.shutdownNow();
	}

	/** Hands a callback to the main thread. */
	public void deliver(Runnable callback) {
		delivery.post(callback);
	}
}
