// Stand-in for the vendor's TV API library: the play-address reply of a live channel.
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.LiveStream;
import com.velreren.video.api.ApiResult;

import java.util.List;

public class ApiResultLiveM3u8 extends ApiResult {
	public Data data;

	public static class Data {
		public List<LiveStream> streams;
	}
}
