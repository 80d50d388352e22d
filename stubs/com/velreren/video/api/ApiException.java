// Stand-in for the vendor's API library: a failed request, with the server's code ("" when no reply came).
package com.velreren.video.api;

public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;
	private final String code;

	public ApiException(String message, String code) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
