/*
 * Callbacks for one download: start, byte progress, finish and failure.
 */
package com.elraro.player.download;

/**
 * 文件下载过程的回调。
 */
public interface DownloadNetListener {

	void onStarted(String url);

	void onFinished(String name);

	void onDownloaded(long byteTransfered, long totalSize);

	void onFailed(String error);
}
