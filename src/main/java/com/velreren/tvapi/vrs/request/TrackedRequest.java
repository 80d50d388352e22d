/*
 * Issues a general API request. Its callback optionally rewrites URLs through a processor, parses
 * the body into the requested ApiResult class, and records outcomes with track under a key built
 * from sessionPrefix and the URL. A success is delivered on one of two branches: untracked when
 * JsonUtils.check accepts the result code, tracked when isSuccessfull holds. Server failures,
 * parse exceptions and transport failures become ErrorReports, which are tracked as failures and
 * delivered to the same callback. When a processor is set it must be a RequestUrlProcessor,
 * because onFailure casts it to check availability.
 */
package com.velreren.tvapi.vrs.request;

import android.os.SystemClock;

import com.velreren.util.JsonUtils;
import com.velreren.tvapi.vrs.ResultCallback;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.ErrorReport;
import com.velreren.video.api.UrlProcessor;
import com.velreren.video.api.VideoApi;
import com.velreren.video.api.callback.ApiCallback;

import java.util.List;

public final class TrackedRequest<T extends ApiResult> extends BaseRequest<T> {
    public TrackedRequest(VideoApi api, UrlProcessor processor,
                          Class<T> clazz, String url, boolean cache) {
        // Passes the caller's processor and cache flag on to BaseRequest.
        super(api, processor, clazz, url, cache);
    }

    @Override
    protected final ApiCallback createCallback(
            ResultCallback<T> callback, final String url) {
        return new ApiCallback() {
            // name and key start from the built URL and switch to the processed URL in processUrl,
            // so reports and tracking name the address actually sent.
            private String name = url;
            private String key = sessionPrefix() + "-" + url;

            @Override
            public final String processUrl(String actualUrl) {
                if (processor != null) {
                    this.name = processor.processUrl(actualUrl);
                    this.key = (sessionPrefix() + "-" + this.name);
                    actualUrl = this.name;
                }
                return actualUrl;
            }

            @Override
            public final List<String> processUrls(List<String> actualUrls) {
                if (processor != null) {
                    return processor.processUrls(actualUrls);
                }
                return actualUrls;
            }

            @Override
            public final void onSuccess(String content, String actualUrl,
                                        List<Integer> requestTimes) {
                try {
                    long begin = SystemClock.elapsedRealtime();
                    ApiResult apiResult =
                            parseResult(url, content);
                    long end = SystemClock.elapsedRealtime();
                    // A null parse result throws here and is reported through the catch as code
                    // -100; a result of another class delivers nothing.
                    if (apiResult.getClass() == resultClass) {
                        // Codes that JsonUtils.check accepts are delivered before isSuccessfull is
                        // consulted, and without a track call.
                        if (JsonUtils.check(new String[] { apiResult.getCode() })) {
                            apiResult.setRequestTimes(requestTimes);
                            apiResult.setParseTime((int) (end - begin));
                            callback.deliver(apiResult);
                        } else if (apiResult.isSuccessfull()) {
                            // A success is tracked with the raw response body as its value.
                            TrackedRequest.track(true, this.key,
                                    sessionPrefix() + "-" +
                                            content);

                            apiResult.setRequestTimes(requestTimes);
                            apiResult.setParseTime((int) (end - begin));
                            callback.deliver(apiResult);
                        } else {
                            // A server-reported failure keeps the result's code and message,
                            // appends the body and is tracked with the body.
                            String code = apiResult.getCode();
                            String name = apiResult.getMsg();
                            ErrorReport report =
                                    new ErrorReport(name, code,
                                            actualUrl, this.name);

                            report.append(this.name + "\n" + content);
                            report.setRequestTimes(requestTimes);
                            ErrorReport.report();
                            deliverError(report, content);
                        }
                    }
                } catch (Exception ex) {
                    // Exceptions become code -100 with the body and message appended; unlike the
                    // other onSuccess error paths, actualUrl is what gets tracked.
                    ErrorReport report =
                            new ErrorReport("", "-100", actualUrl, this.name, ex.getClass()
                                    .toString());
                    report.append(this.name + "\n" + content + "\n" + ex.getMessage());
                    report.setRequestTimes(requestTimes);
                    deliverError(report, actualUrl);
                }
            }

            @Override
            public final void onFailure(Exception exception,
                                        String errorMsg, String actualUrl, List<Integer> requestTimes) {
                // When the processor reports itself unavailable the failure gets code A00005;
                // otherwise the code is empty.
                if ((TrackedRequest.this.processor != null) &&
                        (!((RequestUrlProcessor) TrackedRequest.this.processor).isAvailable())) {
                    ErrorReport report =
                            new ErrorReport("", "A00005", errorMsg, this.name,
                                    exception.getClass().toString());
                    report.append(this.name + "\n" + exception.getMessage());
                    report.setRequestTimes(requestTimes);
                    deliverError(report, actualUrl);
                } else {
                    ErrorReport report =
                            new ErrorReport("", "", errorMsg, this.name, exception.getClass()
                                    .toString());
                    report.append(this.name + "\n" + exception.getMessage());
                    report.setRequestTimes(requestTimes);
                    deliverError(report, actualUrl);
                }
            }

            private void deliverError(ErrorReport error,
                                      String actualUrl) {
                // Prints the report's stack trace, tracks the failure under key, then delivers the
                // report to the caller.
                error.printStackTrace();
                TrackedRequest.track(false, this.key, TrackedRequest.sessionPrefix()
                        + "-" + actualUrl);

                callback.deliver(error);
            }
        };
    }
}
