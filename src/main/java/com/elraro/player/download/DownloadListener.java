package com.elraro.player.download;

/**
 * 插件下载结束的回调,finish 为 true 表示已更新。
 */
public interface DownloadListener {

	void onDownloadBack(boolean finish);
}
