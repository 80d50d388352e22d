// Stand-in for the vendor's TV API library: receives a request's result or its error.
package com.velreren.tvapi.vrs;

import com.velreren.video.api.ApiException;
import com.velreren.video.api.ApiResult;

public abstract class ResultCallback<T extends ApiResult> {
	public abstract void onSuccess(T result);

	public abstract void onException(ApiException exception);

	@SuppressWarnings("unchecked")
	public final void deliver(ApiResult result) {
		onSuccess((T) result);
	}

	public final void deliver(ApiException exception) {
		onException(exception);
	}
}
