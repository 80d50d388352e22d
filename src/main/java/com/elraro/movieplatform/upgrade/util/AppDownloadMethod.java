/*
 * Downloads a file over HTTP into the upgrade directory on a background thread and reports
 * progress, success or failure to one listener. Callers run initDownloadValue first, may call
 * getTotalFileLength to fill the size passed to the listener, then call download. Both entry
 * points first resolve redirects with getRealUrl and store the final address in downloadURL. After
 * the response arrives, getFileNameAll builds the local file name from the response headers or the
 * URL. All state lives in instance fields, so one instance handles one download at a time.
 */
package com.elraro.movieplatform.upgrade.util;

import android.content.Context;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.logger.Logger;
import com.elraro.movieplatform.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class AppDownloadMethod {

	private onDownloadListener mListener = null;
	private Context mContext = null;
	/**
	 * Set to the upgrade directory by initDownloadValue. download() appends the file name to it,
	 * so initDownloadValue must run again before a second download on the same instance.
	 */
	private String downloadPath = null; // 保存的路径
	private String downloadURL = null; // 下载的地址
	private String fileName; // 一开始是null
	private int threadCount = 0;
	/**
	 * Filled by getTotalFileLength and only passed on to the listener. It stays 0 if that method
	 * was not called before download.
	 */
	private int totalFileLength = 0; // 一开始是0
	private int currentDownLength = 0; // 一开始是0
	private HttpURLConnection connection = null;
	/**
	 * Set by decodeUTF8 and not cleared in this class. Once one name was percent-decoded, later
	 * names on this instance skip changeEncoding.
	 */
	private boolean isUTF8 = false;
	
	/**
	 * Names longer than this are shortened by cutFileName.
	 */
	private final int FILE_MAX_LENGTH = 254;
	private final String GBK = "GBK";
	private final String UTF_8 = "UTF-8";
	
	/**
	 * Polled by the copy loop between chunks. Setting it stops the copy and suppresses
	 * onDownloadFinished.
	 */
	private boolean isInterrupted = false;

	public interface onDownloadListener {
		public void onDownloadFinished(String path, int count);

		public void onDownloadRunning(int currentLength, int totalLength);

		public void onDownloadFailure();
	}

	public void setonDownloadListener(onDownloadListener listener) {
		mListener = listener;
	}

	/**
	 * Resets the counters and creates the upgrade directory if it is absent. A shell chmod 755 is
	 * applied to the app files directory and then to the upgrade directory.
	 */
	public void initDownloadValue(Context context) {
		mContext = context;
		totalFileLength = 0;
		currentDownLength = 0;
		downloadPath = MyApplication.getInstance().getUpgradePath();
		SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD,
				" 755 " + mContext.getFilesDir().getAbsolutePath());
		File upgradPath = new File(downloadPath);
		if (!upgradPath.exists()) {
			new File(downloadPath).mkdirs();
		}
		SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, " 755 "
				+ downloadPath);

	}
	
	public void setInterrupted(boolean isInterrupted) {
		this.isInterrupted = isInterrupted;
	}
	/**
	 * Opens a GET connection with 20-second read and connect timeouts; no request is sent yet.
	 * Errors are only printed, so connection can remain null or keep its earlier value.
	 */
	private void initConnection() {

		try {
			URL url = new URL(downloadURL);
			if (url != null) {
				connection = (HttpURLConnection) url.openConnection();
				if (connection != null) {
					connection.setReadTimeout(20000);
					connection.setConnectTimeout(20000);
					connection.setRequestMethod("GET");
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves redirects, then reads Content-Length from a fresh connection. HttpURLConnection
	 * gives -1 when the server sends none. On any exception, the previously stored value is
	 * returned.
	 */
	public int getTotalFileLength(String downloadUrl) {
		try {
			downloadURL = getRealUrl(downloadUrl);
			initConnection();
			totalFileLength = connection.getContentLength();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalFileLength;
	}

	/**
	 * Redirect resolution and connection setup run on the caller's thread; only the response check
	 * and the copy run on the new thread. A null appInfo or URL leaves connection as it was, so
	 * the thread acts on that earlier value or reports failure if it is null.
	 */
	public void download(final SkyAppInfo appInfo) {
		if(appInfo!=null && appInfo.downloadUrl!=null){
			try {
				downloadURL = getRealUrl(appInfo.downloadUrl);
				initConnection();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// 路径连接
					if (connection != null && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// The name depends on the response headers and final URL, so it is only
						// computed after getResponseCode has sent the request.
						fileName = getFileNameAll();
						if (fileName == null || fileName.equals("")) {
							Logger.e("filename is null ");
							if (mListener != null) {
								mListener.onDownloadFailure();
							}
							connection.disconnect();
							return;
							
						}
						downloadPath = downloadPath + File.separator + fileName;
						File downfile = new File(downloadPath);
						downfile.createNewFile();// 创建空文档
						RandomAccessFile output = new RandomAccessFile(
								downfile, "rw");// 取出文档指针
						InputStream in = null;
						try {
							// Truncating overwrites any earlier file of the same name from the
							// start, so length and totalDownloadLen both begin at 0.
							output.setLength(0);
							byte[] buffer = new byte[1024];
							in = connection.getInputStream();
							int length = (int) output.length();
							int totalDownloadLen = length;// 取出文档长度
							int readBytesLen = in.read(buffer);
							while (readBytesLen > 0) {// 读取缓冲区
								if (isInterrupted) {
									// Thread.interrupted() only clears this thread's interrupt
									// status. The break leaves the partial file on disk, and
									// neither onDownloadFinished nor onDownloadFailure is called.
									Thread.interrupted();
									break;
								}
								output.write(buffer, 0, readBytesLen);
								totalDownloadLen += readBytesLen;
								if (mListener != null) {
									// The listener receives totalFileLength and the size of this
									// chunk, while the running total is kept in currentDownLength.
									currentDownLength = totalDownloadLen;
									mListener.onDownloadRunning(
											totalFileLength, readBytesLen);
								}

								readBytesLen = in.read(buffer);
							}
						} finally {
							// The nested finally disconnects even if closing either stream throws.
							try {
								output.close(); // 关闭文档
								if (in != null) {
									in.close();
								}
							} finally {
								connection.disconnect();
							}
						}
						threadCount = 1; // 完成一个任务
						if (mListener != null && !isInterrupted) {
							// Only the bare file name is passed, not the full path, which is still
							// in downloadPath.
							mListener.onDownloadFinished(fileName, threadCount);
						}
					} else if (mListener != null) {
						mListener.onDownloadFailure();
					}
				} catch (IOException e) {
					e.printStackTrace();
					if (mListener != null) {
						mListener.onDownloadFailure();
					}
				}
			}
		}.start();
	}

	private String getFileNameAll() throws UnsupportedEncodingException {
		String tFileName = null;

		System.out.println(connection.getHeaderFields());

		String contentDisp = connection.getHeaderField("Content-Disposition");
		String type = connection.getHeaderField("Content-Type");

		if (contentDisp != null && contentDisp.contains("filename")) {
			tFileName = getFileNameFromHeader(contentDisp);
		}
		System.out.println("tFileName = " + tFileName);

		// Example: a header name 'update.apk' has suffix '.apk' (4 characters) and is kept, while
		// 'update' or 'update.x' falls back to the URL.
		if (needUpdateFileName(tFileName)) {
			tFileName = getFileNameFromUrl(connection.getURL().toString());
		}
		if (tFileName != null) {

			// Percent-decoded names are already correct. Other names are treated as ISO-8859-1
			// bytes from the header and reinterpreted with the response charset.
			if (!isUTF8) {
				String result = changeEncoding(connection, tFileName);
				if (result != null && !result.equals("")) {
					tFileName = result;
				}
			}

			// Drops any directory part so only a last segment is joined to downloadPath. A name of
			// '.' or '..' becomes empty and download() then reports failure.
			tFileName = getBaseName(tFileName);

			if (tFileName.length() > FILE_MAX_LENGTH) {
				tFileName = cutFileName(tFileName);
			}

			tFileName = checkContentType(tFileName, type);
		}
		return tFileName;
	}

	private String getBaseName(String filename) {
		int pos = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		String name = pos >= 0 ? filename.substring(pos + 1) : filename;
		if (name.equals(".") || name.equals("..")) {
			name = "";
		}
		return name;
	}

	/**
	 * Appends .jpg only when the name has no dot at all and Content-Type is exactly image/jpeg.
	 */
	private String checkContentType(String filename, String type) {
		if (!filename.contains(".")) {
			if (type != null && type.equals("image/jpeg")) {
				filename = filename + ".jpg";
			}
		}
		return filename;
	}

	/**
	 * Keeps the suffix and cuts the stem: a 300-character name ending in '.apk' becomes its first
	 * 250 characters plus '.apk', 254 in all. A name without a suffix is returned unchanged.
	 */
	private String cutFileName(String filename) {
		String suffix = getSuffix(filename);
		if (suffix != null) {
			if (filename.length() > FILE_MAX_LENGTH) {
				filename = filename.substring(0, FILE_MAX_LENGTH
						- suffix.length());
				filename += suffix;
			}
		}

		return filename;
	}

	// 文件名没有长度合适的后缀时，需要从URL中重新获取
	private boolean needUpdateFileName(String fileName) {

		// The suffix includes the dot, so a length of 3 to 5 means a 2- to 4-letter extension such
		// as '.js', '.apk' or '.html'.
		if (fileName != null) {
			String suffix = getSuffix(fileName);
			if (suffix != null && suffix.length() > 2 && suffix.length() < 6) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Takes the text after 'charset' plus one more character, the '='; for example, 'text/plain;
	 * charset=utf-8' gives 'utf-8'. With no charset, it falls back to GBK. An unknown charset name
	 * throws UnsupportedEncodingException.
	 */
	private String changeEncoding(HttpURLConnection conn, String input)
			throws UnsupportedEncodingException {

		String header = null;
		String encode = null;

		header = conn.getHeaderField("Content-Type");
		if (header != null) {
			final int pos = header.indexOf("charset");
			if (pos > 0) {
				encode = header.substring(pos + "charset".length() + 1);
			}
		}

		if (encode == null || encode.equals("")) {
			encode = "GBK";
		}

		return new String(input.getBytes("ISO-8859-1"), encode);
	}

	/**
	 * Returns the text from the last dot, dot included. The result is null when there is no dot or
	 * the only dot is at index 0, so '.apk' has no suffix.
	 */
	private String getSuffix(String fileName) {
		int position = fileName.lastIndexOf(".");
		String suffix = null;

		if (position > 0) {
			suffix = fileName.substring(position);
		}

		return suffix;
	}

	private String getFileNameFromHeader(String contentDisp)
			throws UnsupportedEncodingException {
		// Handles the extended form first: 'attachment; filename*=UTF-8''a%20b.apk' decodes to 'a
		// b.apk'. Otherwise everything after 'filename=' is taken and decoded only if it contains
		// '%'.
		String filename = "";
		int endPos = contentDisp.indexOf("UTF-8''");
		if (endPos > 0) {
			filename = decodeUTF8(contentDisp.substring(endPos
					+ "UTF-8''".length()));
		} else {
			int fileNamePos = contentDisp.indexOf("filename");
			if (fileNamePos != -1) {
				filename = contentDisp.substring(fileNamePos
						+ "filename=".length());
				if (filename.contains("%")) {
					filename = decodeUTF8(filename);
				}
			}
		}

		return filename;
	}

	private String decodeUTF8(String str) throws UnsupportedEncodingException {
		isUTF8 = true;
		// Besides '%' escapes, URLDecoder turns '+' into a space.
		return URLDecoder.decode(str, UTF_8);
	}

	// 还有可能是非英文的encode = ISO-8859-1
	private String getFileNameFromUrl(String url) throws UnsupportedEncodingException {
		String filename = "";
		int position = url.indexOf("filename");

		if (position > -1) {
			filename = url.substring(position + "filename=".length());
			if (filename != null && filename.contains(".")) {
				if (filename.contains("%")) {
					filename = decodeUTF8(filename);
				}
				return filename;
			}
		}
		int seperatorPos = url.lastIndexOf("/");
		if (seperatorPos > 0) {
			filename = url.substring(seperatorPos + 1, url.length());
		}
		// 如果有?只取?之前
		seperatorPos = filename.lastIndexOf("?");
		if (seperatorPos > 0) {
			filename = filename.substring(0, seperatorPos);
		}
		if (filename.contains("%")) {
			filename = decodeUTF8(filename);
		}
		return filename;
	}

	/**
	 * 获取链接跳转后的真实地址
	 * 
	 * @param downUrl
	 *            链接地址
	 * @return
	 * @throws Exception
	 */
	private String getRealUrl(String downUrl) throws Exception {
		URL url = new URL(downUrl);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		connection.setReadTimeout(20000);
		connection.setConnectTimeout(20000);
		// getResponseCode sends the request. HttpURLConnection follows same-protocol redirects by
		// default, so getURL then holds the final address, which replaces downUrl.
		connection.getResponseCode();
		
		String redirectUrl = connection.getURL().toString();
		if (redirectUrl.equals("")) {
			connection.disconnect();
		} else {
			if (connection != null) {
				connection.disconnect();
			}
			downUrl = redirectUrl;
		}
		return downUrl;
	}

}
