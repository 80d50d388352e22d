/*
 * Checks with the server at the CURRENT_SERVER property whether this device's MAC is registered
 * for a company, and keeps the outcome in a shared singleton. authDevice builds the MAC with
 * getMac, sends an HTTP GET to /auth/device, reads the JSON reply, and records both the result and
 * the fact that a check has finished. Other threads poll getAuthCompleted and getAuthSuccess,
 * which is why both flags are volatile. Any failure along the way counts as not authenticated
 * rather than throwing.
 */
package com.elraro.movieplatform.auth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.elraro.media.api.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 设备认证: 向服务器查询本机MAC是否已经报备, 只有服务器回复 code 为 0 才算认证成功
 */
public class AuthManager {
	private static final String TAG = "AuthManager";
	private static AuthManager instance = null;

	private volatile boolean authSuccess = false;
	private volatile boolean authCompleted = false;

	public static synchronized AuthManager getInstance() {
		if (instance == null) {
			instance = new AuthManager();
		}
		return instance;
	}

	public boolean authDevice(String company) {
		boolean success = false;
		try {
			String mac = getMac();
			String server = SkyGeneralProperties.getProperty("CURRENT_SERVER");
			// A null company makes encode throw, which is caught below and recorded as a failed
			// check.
			String url = "http://" + server + "/auth/device?mac=" + URLEncoder.encode(mac, "UTF-8")
					+ "&company=" + URLEncoder.encode(company, "UTF-8");
			Log.i(TAG, "auth url = " + url);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			try {
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					JSONObject reply = JSON.parseObject(read(conn.getInputStream()));
					Log.i(TAG, "auth reply = " + reply);
					// For example {"code":0} succeeds, while {"code":1}, {} or an empty body fail;
					// a status other than 200 never reaches this line and also fails.
					success = reply != null && reply.containsKey("code") && reply.getIntValue("code") == 0;
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is written before the completion flag, so a thread that sees authCompleted
		// true also sees the matching authSuccess.
		authSuccess = success;
		authCompleted = true;
		return success;
	}

	public boolean getAuthSuccess() {
		return authSuccess;
	}

	public boolean getAuthCompleted() {
		return authCompleted;
	}

	/**
	 * 先取系统属性 third.get.mac, 没有时读有线网卡, 再读无线网卡; 去掉冒号
	 */
	private String getMac() {
		String mac = android.os.SystemProperties.get("third.get.mac");
		if (TextUtils.isEmpty(mac)) {
			mac = readLine("/sys/class/net/eth0/address");
		}
		if (TextUtils.isEmpty(mac)) {
			mac = readLine("/sys/class/net/wlan0/address");
		}
		// Colons are removed, so six colon-separated pairs become twelve characters; when no
		// source has a value the query is sent with an empty mac.
		return mac == null ? "" : mac.replace(":", "");
	}

	private static String readLine(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				try {
					String line = reader.readLine();
					// Only the first line is used, trimmed; an empty file gives null.
					return line == null ? null : line.trim();
				} finally {
					reader.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String read(InputStream in) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			// Lines are joined with no separators, which is harmless for a JSON body.
			return sb.toString();
		} finally {
			reader.close();
		}
	}
}
