// Stand-in for the vendor's player SDK: a failed membership keep-alive check.
package com.velreren.video.player.error;

public class VipCheckError extends PlayerError {
	public VipCheckError(String code) {
		super("VIP", code, 0, "membership check refused");
	}
}
