// Stand-in for the vendor's player SDK: an error reported to the app.
package com.velreren.video.player.error;

public interface ISdkError {
	/** The server's or the engine's code, e.g. "A00111". */
	String getCode();

	int getDetailType();

	String getMsgFromError();

	/** Where the error arose: "AUTH", "PUMA", "VIP" or "BLOCKED". */
	String getType();
}
