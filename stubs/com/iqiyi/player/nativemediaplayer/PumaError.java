// Stand-in for the native iQiyi media engine: an engine error.
package com.iqiyi.player.nativemediaplayer;

public class PumaError {
	public int puma_error_code;
	public int http_response_code;
	/** Code of the server's reply ("" when no server reply is involved). */
	public String server_code;

	public PumaError(int pumaErrorCode, int httpResponseCode, String serverCode) {
		puma_error_code = pumaErrorCode;
		http_response_code = httpResponseCode;
		server_code = serverCode;
	}

	@Override
	public String toString() {
		return "PumaError(" + puma_error_code + ", " + http_response_code + ", " + server_code + ")";
	}
}
