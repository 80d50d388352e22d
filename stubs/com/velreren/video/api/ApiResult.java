// Stand-in for the vendor's API library: the common reply envelope ("A00000" = success).
package com.velreren.video.api;

import java.util.List;

public class ApiResult {
	public String code;
	public String msg;
	private List<Integer> requestTimes;
	private int parseTime;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSuccessfull() {
		return "A00000".equals(code);
	}

	public void setRequestTimes(List<Integer> requestTimes) {
		this.requestTimes = requestTimes;
	}

	public void setParseTime(int parseTime) {
		this.parseTime = parseTime;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(code=" + code + ", msg=" + msg + ", requestTimes=" + requestTimes
				+ ", parseTime=" + parseTime + ")";
	}
}
