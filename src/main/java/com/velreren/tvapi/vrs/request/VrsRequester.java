/*
 * Contract for making a typed API call by GET or POST, with string arguments for the URL and
 * optional ApiExtras; the outcome arrives through the given ResultCallback.
 */
package com.velreren.tvapi.vrs.request;

import com.velreren.tvapi.ApiExtras;
import com.velreren.tvapi.vrs.ResultCallback;
import com.velreren.video.api.ApiResult;

public abstract interface VrsRequester<T extends ApiResult> {
    public abstract void get(ResultCallback<T> cb, String... args);

    public abstract void getWithExtras(ResultCallback<T> cb, ApiExtras extras,
                                       String... args);

    public abstract void post(ResultCallback<T> cb, String... args);

    public abstract void postWithExtras(ResultCallback<T> cb, ApiExtras extras,
                                        String... args);
}
