// Stand-in for the Netroid library's FileDownloadRequest (not served by any registry): downloads one URL to a file over HttpURLConnection.
package com.duowan.mobile.netroid.request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes to storeFilePath + ".tmp" and renames it when complete; a later run of the same request
 * continues the temporary file with a Range request.
 */
public class FileDownloadRequest {
	public interface ProgressListener {
		void onProgressChange(long fileSize, long downloadedSize);
	}

	private final String storeFilePath;
	private final String url;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private volatile boolean canceled = false;

	public FileDownloadRequest(String storeFilePath, String url) {
		this.storeFilePath = storeFilePath;
		this.url = url;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/** Called once before the transfer starts. */
	public void prepare() {
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** Downloads on the calling thread; returns false when canceled before the end. */
	public boolean perform(ProgressListener progress) throws IOException {
		File storeFile = new File(storeFilePath);
		File tempFile = new File(storeFilePath + ".tmp");
		File dir = tempFile.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		long done = tempFile.length();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		for (Map.Entry<String, String> h : headers.entrySet()) {
			conn.setRequestProperty(h.getKey(), h.getValue());
		}
		if (done > 0) {
			conn.setRequestProperty("Range", "bytes=" + done + "-");
		}
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			if (!append) {
				done = 0;
			}
			long length = conn.getContentLengthLong();
			long total = length < 0 ? -1 : done + length;
			try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tempFile, append)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					if (canceled) {
						return false;
					}
					out.write(buffer, 0, n);
					done += n;
					progress.onProgressChange(total, done);
				}
			}
		} finally {
			conn.disconnect();
		}
		storeFile.delete();
		if (!tempFile.renameTo(storeFile)) {
			throw new IOException("cannot rename " + tempFile + " to " + storeFile);
		}
		return true;
	}
}
