// Stand-in for the vendor's player SDK: runs background tasks one after another.
package com.velreren.video.player.data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskManager {
	private static final TaskManager instance = new TaskManager();
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "PlayerSdkTask");
		t.setDaemon(true);
		return t;
	});

	public static TaskManager getInstance() {
		return instance;
	}

	public void submit(final Task task) {
		executor.execute(() -> task.process(task.params));
	}

	public abstract static class Task {
		private final Object[] params;

		public Task(Object... params) {
			this.params = params;
		}

		public abstract Object[] process(Object... params);
	}
}
