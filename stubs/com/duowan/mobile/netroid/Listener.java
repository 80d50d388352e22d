// Stand-in for the Netroid library's Listener (not served by any registry): callbacks of one request, on the main thread.
package com.duowan.mobile.netroid;

public abstract class Listener<T> {
	public void onPreExecute() {
	}

	public abstract void onSuccess(T response);

	public void onError(NetroidError error) {
	}

	public void onFinish() {
	}

	public void onProgressChange(long fileSize, long downloadedSize) {
	}
}
