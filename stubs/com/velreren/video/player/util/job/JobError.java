// Stand-in for the vendor's player SDK: the outcome of a background job ("psc_success" when it passed).
package com.velreren.video.player.util.job;

public class JobError {
	private final String code;
	private final String message;

	public JobError(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "JobError(" + code + ", " + message + ")";
	}
}
