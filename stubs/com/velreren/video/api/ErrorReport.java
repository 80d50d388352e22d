// Stand-in for the vendor's API library: the error delivered for a failed request.
package com.velreren.video.api;

import java.util.List;

public class ErrorReport extends ApiException {
	private static final long serialVersionUID = 1L;
	private final StringBuilder detail = new StringBuilder();
	private List<Integer> requestTimes;

	public ErrorReport(String name, String code, String actualUrl, String url) {
		this(name, code, actualUrl, url, "");
	}

	public ErrorReport(String name, String code, String actualUrl, String url, String exceptionClass) {
		super(name + " code=" + code + " url=" + url + " actual=" + actualUrl + " " + exceptionClass, code);
	}

	public void append(String text) {
		detail.append(text);
	}

	public void setRequestTimes(List<Integer> requestTimes) {
		this.requestTimes = requestTimes;
	}

	/** Error statistics are not collected in this build: records nothing. */
	public static void report() {
	}

	@Override
	public String toString() {
		return super.toString() + " times=" + requestTimes + " detail=" + detail;
	}
}
