// Stand-in for the vendor's TV API library: callback of the login APIs.
package com.velreren.tvapi.vrs;

import com.velreren.video.api.ApiException;
import com.velreren.video.api.ApiResult;

public interface ApiCallback {
	void onSuccess(ApiResult result);

	void onException(ApiException exception);
}
