/*
 * Wraps Netroid's FileDownloader to fetch one URL into one file, mSaveDirPath plus storeFileName,
 * and passes its events on to a DownloadNetListener. The first start() builds the request queue
 * and downloader and adds the single request through initController; later calls resume the
 * existing controller instead. On success or error the request queue is stopped before the
 * listener is told. Because the path is a plain concatenation, saveDirPath must end with a
 * separator.
 */
package com.elraro.player.download;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.FileDownloadRequest;
import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.obbetia.framework.skysdk.ipc.SkyContext;

public class NetroidDownloader {

	private FileDownloader mDownloder;
	private FileDownloader.DownloadController controller;
	private String mSaveDirPath;
	private RequestQueue mRequestQueue;
	private String storeFileName;
	private String sourceUrl;

	private DownloadNetListener listener;

	@SuppressWarnings("static-access")
	public NetroidDownloader(DownloadNetListener lis, String storeFileName,
			String sourceFileUrl, String saveDirPath) {
		this.listener = lis;
		this.mSaveDirPath = saveDirPath;
		this.storeFileName = storeFileName;
		this.sourceUrl = sourceFileUrl;
	}

	public void start() {

		// 第一次启动
		if (mDownloder == null) {
			mRequestQueue = Netroid.newRequestQueue(
					SkyContext.context.getApplicationContext(), null);
			// One parallel download task, since this object only ever adds one request.
			mDownloder = new CustomFileDownload(mRequestQueue, 1);
			initController(controller);

		} else {
			resume();
		}

	}

	/**
	 * 自定义FileDownload, 请求时添加 Accept-Encoding: identity 头
	 */
	private class CustomFileDownload extends FileDownloader {

		/**
		 * @param queue
		 *            已初始化好的RequestQueue对象
		 * @param tasks
		 *            并行下载数
		 */
		public CustomFileDownload(RequestQueue queue, int tasks) {
			super(queue, tasks);
		}

		@Override
		public FileDownloadRequest buildRequest(String storeFilePath,
				String url) {

			return new FileDownloadRequest(storeFilePath, url) {

				@Override
				public void prepare() {
					addHeader("Accept-Encoding", "identity");
					super.prepare();
				}

			};
		}

	}

	// 调用暂停, 需要恢复则需要重新start()
	public void pause() {
		if (controller != null) {
			controller.pause();
		}
	}

	public void resume() {
		if (controller != null) {
			controller.resume();
		}
	}

	// 取消
	public void cancel() {
		if (controller != null) {
			controller.discard();
		}
		// The queue is stopped even when no controller exists.
		stopRequestQueue();
	}

	private void stopRequestQueue() {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			// Cleared so that later stop calls, such as after onSuccess or onError, do nothing.
			mRequestQueue = null;
		}
	}

	private void initController(FileDownloader.DownloadController controller) {
		// The controller returned by add() is kept in the field; pause, resume and cancel all act
		// through it.
		this.controller = mDownloder.add(mSaveDirPath
				+ storeFileName, sourceUrl,
				new Listener<Void>() {

					@Override
					public void onPreExecute() {
						if (listener != null) {
							listener.onStarted(storeFileName);

						}
					}

					@Override
					public void onSuccess(Void response) {
						stopRequestQueue();
						if (listener != null) {
							listener.onFinished(storeFileName);
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onError(NetroidError error) {
						stopRequestQueue();
						if (listener != null) {
							listener.onFailed(error.getMessage());
						}

					}

					@Override
					public void onProgressChange(long fileSize,
							long downloadedSize) {
						if (listener != null) {
							// Netroid gives (fileSize, downloadedSize), while the listener takes
							// (transferred, total), so the order is swapped here.
							listener.onDownloaded(downloadedSize, fileSize);
						}

					}
				});
	}
}
