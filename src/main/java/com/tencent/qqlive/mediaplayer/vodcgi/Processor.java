/*
 * Base for one HTTP step of a video-info request. execute() asks the subclass for a URL, sends it
 * through the HttpClient with a string parser built on this processor, and results reach the
 * TypedCallback. That callback is set once, either at construction or later by a subclass. No
 * request starts when the callback is already finished, or while an earlier request is still open.
 * Subclasses supply the URL, request body, response check and parsing, and throwFailure or
 * throwDetailedFailure raise a FailureException that ChainCallback turns into a failure report.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;
import com.tencent.qqlive.mediaplayer.http.HttpClient;
import com.tencent.qqlive.mediaplayer.http.RequestHandle;
import com.tencent.qqlive.mediaplayer.http.RequestSpec;
import com.tencent.qqlive.mediaplayer.http.ResponseParser;
import com.tencent.qqlive.mediaplayer.utils.AppLogger;
import com.tencent.qqlive.mediaplayer.utils.ChannelUtils;

import org.apache.http.Header;

public abstract class Processor<I, O> implements Cancellable {
    public enum Urlstate {
        MasterUrl, ReserverUrl;
    };

    /**
     * Passed to buildUrl to pick the URL variant; each processor starts on the master URL.
     */
    Urlstate urlState = Urlstate.MasterUrl;
    RequestHandle requestHandle;
    protected final String tag = this.getClass().getSimpleName();
    private HttpClient httpClient;
    private ResponseParser responseParser = new StringResponseParser(this,"UTF-8");


    TypedCallback<O> callback;
    int requestId;
    String requestUrl;
    int state = 0;

    int retryLimit = 1;
    int errorCode;

    protected Processor(int requestId, HttpClient httpClient, TypedCallback<O> callback) {
        this.requestId = requestId;
        this.httpClient = httpClient;
        setCallback(callback);
        state = 0;
    }

    /**
     * 
     * 将结果转向callback，callback只能设置一次。<br>
     */
    protected void setCallback(TypedCallback<O> callback) {
        // A second callback is refused, so results never split between two receivers. A null
        // argument leaves the field unset, which lets ChainedProcessor install its own callback
        // afterwards.
        if (this.callback != null) {
            throw new IllegalStateException("ServiceCallback has already been set");
        }
        if (callback != null) {
            this.callback = callback;
            // Links the callback back to this processor.
            this.callback.setListener(this);
        }
    }

    protected final TypedCallback<O> getCallback() {
        return this.callback;
    }

    protected final HttpClient getHttpClient() {
        return this.httpClient;
    }

    public void execute() {
        // A callback must be set before execute(), because it is read here unconditionally.
        boolean isCancelled = callback.isFinished();
        AppLogger.log("Processor.java", 0, 50, "MediaPlayerMgr",
                String.format("START %s.execute(). cancel=%b", this.tag, isCancelled));
        if (!isCancelled) {
            String getHandle = "";
            if (null != requestHandle) {
                getHandle = String.format(" handle.cancel=%b handle.finish=%b", requestHandle.isCancelled(),
                        requestHandle.isFinished());
            }
            AppLogger.log("Processor.java", 0, 50, "MediaPlayerMgr", "IN %s.execute(). requestHandle=%s%s", this.tag, requestHandle,
                    getHandle);
            // A request goes out only when none exists yet or the last one was cancelled or
            // finished, so calling execute() again while a request is pending does nothing.
            if (null == requestHandle || requestHandle.isCancelled() || requestHandle.isFinished()) {
            	if (!ChannelUtils.isNetworkAvailable(SdkConfigHelper.getContext())){
            		// Without a network the failure goes straight to the callback with code 1010,
            		// and no URL is built.
            		callback.onFailure(requestId, 1010, 0, null, null, null);
            	}else{
                    requestUrl = buildUrl(urlState);
                    AppLogger.log("Processor.java", 0, 50, "MediaPlayerMgr",
                            String.format("IN %s.execute(). requestUrl=%s", this.tag, requestUrl));
                    
                    // If the subclass returns an empty URL, nothing is sent and nothing is
                    // reported.
                    if (!TextUtils.isEmpty(requestUrl)) {
                        httpClient.setProductName(getProductName());
                        AppLogger.log("Processor.java", 0, 50, "MediaPlayerMgr",
                                String.format("%s.RequestUrl = %s,", this.tag, requestUrl));
                        // The handle is kept so that cancel() and the next execute() can inspect
                        // it.
                        requestHandle = httpClient.request(null, requestUrl, getHeaders(), createRequest(), null, responseParser);
                    }
            	}
            }
        }
    }

    /**
     * 接收链上前一个Processor的输出
     * 
     * @param data
     */
    public void onDataReceived(Object data) {
    }

    @Override
    public boolean cancel() {
        // Before any request exists there is nothing to cancel, which counts as success.
        return requestHandle != null ? requestHandle.cancel(true) : true;
    }

    protected abstract String buildUrl(Urlstate state);

    protected abstract RequestSpec createRequest();

    protected abstract boolean checkResponse(String resp) throws ParseException;

    protected abstract O parseResult(String resp) throws ParseException;

    /**
     * 本次请求的名称, 由http请求时传入product name参数
     * 
     * @return
     */
    protected String getProductName() {
        return "qqlive";
    }

    protected Header[] getHeaders() {
        return null;
    }

    protected final void throwFailure(int sdkErrorCode, String errorMessage, Throwable error) {
        AppLogger.log("Processor.java", 0, 50, "MediaPlayerMgr",
                String.format("%s.throwFailureException(sdkErrorCode=%d, errorMessage=%s, error=%s)", this.tag,
                sdkErrorCode, errorMessage, error));

        throw new FailureException(sdkErrorCode, errorMessage, error);
    }

    protected final void throwDetailedFailure(int sdkErrorCode, int detailErrorCode, String errorMessage, Throwable error) {
    	throw new FailureException(sdkErrorCode, detailErrorCode, errorMessage, error);
    }

}
