// Stand-in for the Netroid library's FileDownloader (not served by any registry): queues file downloads, a few at a time.
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.FileDownloadRequest;

import java.util.LinkedList;

public class FileDownloader {
	private final RequestQueue queue;
	private final int parallelTaskCount;
	private final LinkedList<DownloadController> controllers = new LinkedList<DownloadController>();

	public FileDownloader(RequestQueue queue, int parallelTaskCount) {
		this.queue = queue;
		this.parallelTaskCount = parallelTaskCount;
	}

	public DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
		DownloadController controller = new DownloadController(storeFilePath, url, listener);
		synchronized (controllers) {
			controllers.add(controller);
		}
		schedule();
		return controller;
	}

	/** Builds the request of one download; subclasses may add headers. */
	public FileDownloadRequest buildRequest(String storeFilePath, String url) {
		return new FileDownloadRequest(storeFilePath, url);
	}

	private void schedule() {
		synchronized (controllers) {
			int running = 0;
			for (DownloadController c : controllers) {
				if (c.status == DownloadController.STATUS_DOWNLOADING) {
					running++;
				}
			}
			for (DownloadController c : controllers) {
				if (running >= parallelTaskCount) {
					break;
				}
				if (c.status == DownloadController.STATUS_WAITING) {
					c.execute();
					running++;
				}
			}
		}
	}

	public class DownloadController {
		static final int STATUS_WAITING = 0;
		static final int STATUS_DOWNLOADING = 1;
		static final int STATUS_PAUSE = 2;
		static final int STATUS_DONE = 3;

		private final String storeFilePath;
		private final String url;
		private final Listener<Void> listener;
		private FileDownloadRequest request;
		int status = STATUS_WAITING;

		DownloadController(String storeFilePath, String url, Listener<Void> listener) {
			this.storeFilePath = storeFilePath;
			this.url = url;
			this.listener = listener;
		}

		void execute() {
			status = STATUS_DOWNLOADING;
			final FileDownloadRequest r = buildRequest(storeFilePath, url);
			request = r;
			queue.add(new Runnable() {
				@Override
				public void run() {
					r.prepare();
					queue.deliver(() -> listener.onPreExecute());
					NetroidError error = null;
					boolean finished = false;
					try {
						finished = r.perform((fileSize, downloadedSize) ->
								queue.deliver(() -> listener.onProgressChange(fileSize, downloadedSize)));
					} catch (Exception e) {
						error = new NetroidError(e);
					}
					if (r.isCanceled()) {
						return;
					}
					synchronized (controllers) {
						status = STATUS_DONE;
						controllers.remove(DownloadController.this);
					}
					final NetroidError err = error;
					final boolean ok = finished;
					queue.deliver(() -> {
						if (err != null) {
							listener.onError(err);
						} else if (ok) {
							listener.onSuccess(null);
						}
						listener.onFinish();
					});
					schedule();
				}
			});
		}

		/** Stops the transfer; the part already written is kept for resume. */
		public boolean pause() {
			synchronized (controllers) {
				if (status != STATUS_WAITING && status != STATUS_DOWNLOADING) {
					return false;
				}
				if (request != null) {
					request.cancel();
				}
				status = STATUS_PAUSE;
			}
			schedule();
			return true;
		}

		public boolean resume() {
			synchronized (controllers) {
				if (status != STATUS_PAUSE) {
					return false;
				}
				status = STATUS_WAITING;
			}
			schedule();
			return true;
		}

		/** Drops the download and its partial file. */
		public boolean discard() {
			synchronized (controllers) {
				if (request != null) {
					request.cancel();
				}
				status = STATUS_DONE;
				controllers.remove(this);
			}
			new java.io.File(storeFilePath + ".tmp").delete();
			schedule();
			return true;
		}
	}
}
