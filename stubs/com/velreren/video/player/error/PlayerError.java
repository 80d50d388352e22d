// Stand-in for the vendor's player SDK: base of the player's errors.
package com.velreren.video.player.error;

public class PlayerError implements ISdkError {
	private final String type;
	private final String code;
	private final int detailType;
	private final String msg;

	public PlayerError(String type, String code, int detailType, String msg) {
		this.type = type;
		this.code = code;
		this.detailType = detailType;
		this.msg = msg;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public int getDetailType() {
		return detailType;
	}

	@Override
	public String getMsgFromError() {
		return msg;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + type + ", " + code + ", " + detailType + ", " + msg + ")";
	}
}
