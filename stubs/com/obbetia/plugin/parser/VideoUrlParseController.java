// Stand-in for the video URL resolver plugin (VideoUrlSnifferPlugin.jar, not available): asks the video server's page parser for the play URLs of a web page.
package com.obbetia.plugin.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elraro.framework.player.data.SkyPlayerVideoUrlResult;
import com.elraro.framework.player.data.SkyPlayerVideoUrlResult.ParseException;
import com.elraro.framework.player.resolver.video.SkyVideoResolverPlugin;
import com.obbetia.framework.skysdk.plugins.SkyPlugin;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The parser is at /parser/resolve of the video server (setting CURRENT_SERVER). */
public class VideoUrlParseController extends SkyPlugin implements SkyVideoResolverPlugin {
	@Override
	public String getName() {
		return "VideoUrlSnifferPlugin";
	}

	@Override
	public String getVersion() {
		return "1";
	}

	@Override
	public SkyPlayerVideoUrlResult getVideoURLResult(String url) {
		SkyPlayerVideoUrlResult result = new SkyPlayerVideoUrlResult();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("http://" + SkyGeneralProperties.getProperty("CURRENT_SERVER")
					+ "/parser/resolve?url=" + URLEncoder.encode(url, "UTF-8")).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				result.parseException = ParseException.NET_EXCEPTION;
				return result;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					body.write(buf, 0, n);
				}
			}
			JSONObject reply = JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
			switch (reply.getIntValue("code")) {
			case 0:
				result.name = reply.getString("name");
				result.videoURLLD = reply.getString("ld");
				result.videoURLSD = reply.getString("sd");
				result.videoURLHD = reply.getString("hd");
				break;
			case 1:
				result.parseException = ParseException.NO_SUPPORT_URL;
				break;
			case 2:
				result.parseException = ParseException.NO_PLAY_URL;
				break;
			default:
				result.parseException = ParseException.PARSE_ERROR;
				break;
			}
		} catch (IOException e) {
			result.parseException = ParseException.NET_EXCEPTION;
		}
		return result;
	}
}
