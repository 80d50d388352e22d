// Stand-in for the vendor's TV API library: the play-address reply of a video.
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.Vid;
import com.velreren.video.api.ApiResult;

import java.util.List;

public class ApiResultM3u8 extends ApiResult {
	public Data data;

	public static class Data {
		/** Address of the default stream. */
		public String m3utx;
		public List<Vid> vidl;
		/** End of the opening titles, start of the closing titles, in seconds (0: none). */
		public int head;
		public int tail;
		/** Seconds this requester may try the video; 0: full play. */
		public int prv;
	}
}
