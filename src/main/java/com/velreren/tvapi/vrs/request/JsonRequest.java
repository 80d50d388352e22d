/*
 * Fetches a URL through BaseRequest and parses the response body into the requested ApiResult
 * class with fastjson, with no URL processor and no caching. The callback built here leaves URLs
 * unchanged, times the parse and gives the caller either the parsed result or an ErrorReport. If
 * the body parses to nothing, parses to another class, or reports failure, the caller gets an
 * ErrorReport. Any exception during parsing or delivery ends on the same error path.
 */
package com.velreren.tvapi.vrs.request;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.velreren.tvapi.vrs.ResultCallback;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.ErrorReport;
import com.velreren.video.api.VideoApi;
import com.velreren.video.api.callback.ApiCallback;

import java.util.List;

public final class JsonRequest<T extends ApiResult> extends BaseRequest<T> {
    public JsonRequest(VideoApi api, Class<T> clazz,
                       String url) {
        // Passes no processor and turns caching off, so the callback has no URL rewriting to
        // apply.
        super(api, null, clazz, url, false);
    }

    @Override
    protected final ApiResult parseResult(String url, String content)
            throws Exception {
        // A null or empty body yields null instead of a parse exception, and onSuccess reports
        // that as code -100.
        if ((content == null) || (content.isEmpty())) {
            return null;
        } else {
            return JSON.parseObject(content,
                    this.resultClass);
        }
    }

    @Override
    protected final ApiCallback createCallback(
            ResultCallback<T> callback, String url) {
        return new ApiCallback() {
            @Override
            public final String processUrl(String actualUrl) {
                return actualUrl;
            }

            @Override
            public final List<String> processUrls(List<String> actualUrls) {
                return actualUrls;
            }

            @Override
            public final void onSuccess(String content, String actualUrl,
                                        List<Integer> requestTimes) {
                try {
                    long begin = SystemClock.elapsedRealtime();
                    // begin and end bracket only the parse, so setParseTime records milliseconds
                    // spent in fastjson; a clock of 1000 then 1012 records 12.
                    ApiResult apiResult =
                            parseResult(url, content);
                    long end = SystemClock.elapsedRealtime();
                    // There are three outcomes. A null result gives code -100 with the body
                    // attached. A result of another class, or one where isSuccessfull is false,
                    // keeps the server's code. Otherwise the timings are attached and the result
                    // is delivered.
                    if (apiResult == null) {
                        ErrorReport report =
                                new ErrorReport("", "-100", actualUrl, url, "");
                        report.append(url + "\n" +
                                content + "\n");
                        report.setRequestTimes(requestTimes);
                        ErrorReport.report();
                        deliverError(report);
                    } else if ((apiResult.getClass() !=
                            JsonRequest.this.resultClass) ||
                            (!apiResult.isSuccessfull())) {
                        ErrorReport report =
                                new ErrorReport("", apiResult.code, actualUrl, url, "");
                        report.append(url +
                                "\n");
                        report.setRequestTimes(requestTimes);
                        ErrorReport.report();
                        deliverError(report);
                    } else {
                        apiResult.setRequestTimes(requestTimes);
                        apiResult.setParseTime((int) (end - begin));
                        callback.deliver(apiResult);
                    }
                } catch (Exception ex) {
                    // Exceptions from parsing or delivery become code -100 with the exception
                    // class as detail and the body plus message appended; this path does not call
                    // ErrorReport.report().
                    ex.printStackTrace();
                    ErrorReport report =
                            new ErrorReport("", "-100", actualUrl, url, ex.getClass()
                                    .toString());
                    report.append(url +
                            "\n" +
                            content +
                            "\n" +
                            ex.getMessage());
                    report.setRequestTimes(requestTimes);
                    deliverError(report);
                }
            }

            @Override
            public final void onFailure(Exception exception,
                                        String errorMsg, String actualUrl, List<Integer> requestTimes) {
                // With a null exception nothing reaches the callback; errorMsg fills the slot that
                // onSuccess fills with actualUrl, and request times are not attached.
                if (exception != null) {
                    ErrorReport report =
                            new ErrorReport("", "", errorMsg, url, exception.getClass()
                                    .toString());
                    report.append(url +
                            "\n" + exception.getMessage());
                    deliverError(report);
                }
            }

            // Errors go through the same deliver method as successes, so the callback receives
            // both ApiResult and ErrorReport objects.
            private void deliverError(ErrorReport error) {
                callback.deliver(error);
            }
        };
    }
}
