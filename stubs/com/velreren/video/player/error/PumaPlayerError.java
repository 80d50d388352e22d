// Stand-in for the vendor's player SDK: an engine error; its code is the server's code if one came, else the engine's.
package com.velreren.video.player.error;

import com.iqiyi.player.nativemediaplayer.PumaError;

public class PumaPlayerError extends PlayerError {
	public PumaPlayerError(PumaError error) {
		super("PUMA", error.server_code != null && error.server_code.length() > 0 && !"0".equals(error.server_code)
				? error.server_code : String.valueOf(error.puma_error_code), error.puma_error_code, error.toString());
	}
}
