/*
 * Requests m3u8 play data and rewrites each returned stream URL so it carries the src parameter
 * and, when enabled, a pid and qyid. request builds the API URL, appends the client's qyid,
 * optionally reads a pid from the URL builder, and sends GET or POST with fallback URLs. The
 * callback then parses the body and picks the rewrite by URL path: /tmts/ for ApiResultM3u8,
 * /liven/ or /nl/ for ApiResultLiveM3u8. Both successes and failures are recorded with track under
 * a key built from sessionPrefix and the URL. pid is written in request and read later in makeUrl,
 * so it holds the value from the most recent request.
 */
package com.velreren.tvapi.vrs.request;

import android.os.SystemClock;

import com.velreren.tvapi.ApiExtras;
import com.velreren.tvapi.tv2.TvApiClient;
import com.velreren.tvapi.vrs.ResultCallback;
import com.velreren.tvapi.vrs.model.LiveStream;
import com.velreren.tvapi.vrs.model.Vid;
import com.velreren.tvapi.vrs.result.ApiResultLiveM3u8;
import com.velreren.tvapi.vrs.result.ApiResultM3u8;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.ErrorReport;
import com.velreren.video.api.UrlProcessor;
import com.velreren.video.api.VideoApi;
import com.velreren.video.api.callback.ApiCallback;

import java.util.LinkedList;
import java.util.List;

public final class M3u8Request<T extends ApiResult> extends BaseRequest<T> {

    /**
     * Set by request only when qypidEnabled is true; otherwise it stays null and makeUrlWithKey
     * never reads it.
     */
    protected String pid = null;
    /**
     * When true, the api must be a PidUrlBuilder, because request casts it to read the pid.
     */
    private boolean qypidEnabled = false;

    public M3u8Request(VideoApi api, UrlProcessor processor, Class<T> clazz, String url, boolean qypidEnabledFlag) {
        super(api, processor, clazz, url, false);
        qypidEnabled = qypidEnabledFlag;
    }

    @Override
    protected final void request(boolean usePost, ResultCallback<T> callback,
                                 ApiExtras extras, String... args) {
        String url = this.api.buildUrl(args);

        // qyid is joined with &, so it extends the query string that buildUrl returned.
        url = url + "&qyid=" + TvApiClient.instance().getQyid();
        if (qypidEnabled) {
            pid = ((PidUrlBuilder) this.api).getPid();
        }
        ApiCallback apiCallback =
                createCallback(callback, url);
        // A fresh list collects the api's extraUrls first and then the extras' URLs, so neither
        // source list is modified; empty sources add nothing.
        List<String> urls = new LinkedList<String>();
        if ((this.api.extraUrls() != null) &&
                (this.api.extraUrls().size() > 0)) {
            urls.addAll(this.api.extraUrls());
        }
        if ((extras != null) && (extras.getUrls().size() > 0)) urls.addAll(extras.getUrls());

        if (usePost) this.requester.post(url, urls, apiCallback, this.requestConfig, this.cacheEnabled);
        else this.requester.get(url, urls, apiCallback, this.requestConfig, this.cacheEnabled);
    }

    /**
     * Same as the extras overload, except that api.extraUrls() is passed directly as the fallback
     * list, including when it is null.
     */
    @Override
    protected final void request(boolean usePost,
                                 ResultCallback<T> callback,
                                 String... args) {
        String url = this.api.buildUrl(args);
        url = url + "&qyid=" + TvApiClient.instance().getQyid();
        if (qypidEnabled) {
            pid = ((PidUrlBuilder) this.api).getPid();
        }
        ApiCallback apiCallback =
                createCallback(callback, url);
        if (usePost) this.requester.post(url, this.api.extraUrls(), apiCallback, this.requestConfig, this.cacheEnabled);
        else this.requester.get(url, this.api.extraUrls(), apiCallback, this.requestConfig, this.cacheEnabled);
    }

    @Override
    protected final ApiCallback createCallback(
            ResultCallback<T> callback, final String url) {
        return new ApiCallback() {
            // name starts as the built URL and becomes the processed URL once processUrl runs; key
            // follows it, so reports and tracking use the address actually sent.
            private String name = url;
            private String key = sessionPrefix() + "-" + url;

            @Override
            public final String processUrl(String actualUrl) {
                // Without a processor the URL is returned as given, and name and key keep the
                // built URL.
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
                    // Parsing receives the URL given to createCallback, not actualUrl.
                    ApiResult apiResult =
                            parseResult(url, content);
                    long end = SystemClock.elapsedRealtime();

                    // A null parse result is reported as code -100 with the processed URL, and
                    // tracked with the body.
                    if (apiResult == null) {
                        ErrorReport report =
                                new ErrorReport("", "-100", actualUrl, this.name, "");
                        report.append(this.name);
                        report.setRequestTimes(requestTimes);
                        ErrorReport.report();
                        deliverError(report, content);
                    } else if (apiResult.getClass() == resultClass) {
                        if (apiResult.isSuccessfull()) {
                            // The path decides the cast, so resultClass must match it. If /tmts/
                            // meets a class other than ApiResultM3u8, the ClassCastException lands
                            // in the catch as code -100.
                            if (url.contains("/tmts/")) {
                                ApiResultM3u8 apiResultM3u8 =
                                        (ApiResultM3u8) apiResult;
                                if ((apiResultM3u8 != null) && (apiResultM3u8.data != null)) {
                                    // Rewrites the top-level m3utx and each non-empty m3utx in
                                    // vidl through makeUrl.
                                    apiResultM3u8.data.m3utx = makeUrl(apiResultM3u8.data.m3utx);
                                    if ((apiResultM3u8.data.vidl != null) && (apiResultM3u8.data.vidl.size() > 0))
                                        for (Vid vid : apiResultM3u8.data.vidl) {
                                            if ((vid.m3utx != null) && (!vid.m3utx.equals("")) ) {
                                                vid.m3utx = makeUrl(vid.m3utx);
                                            }
                                        }
                                }
                                // A success is tracked with the raw response body as its value.
                                M3u8Request.track(true, this.key, sessionPrefix() + "-" +
                                        content);
                                apiResult.setRequestTimes(requestTimes);
                                apiResult.setParseTime((int) (end - begin));
                                callback.deliver(apiResultM3u8);
                            } else if ((url.contains("/liven/")) || (url.contains("/nl/"))) {
                                ApiResultLiveM3u8 apiResultM3u8Live =
                                        (ApiResultLiveM3u8) apiResult;

                                // A live result is delivered only when it has at least one stream,
                                // and each stream's url is rewritten first.
                                if ((apiResultM3u8Live != null) && (apiResultM3u8Live.data != null) && (apiResultM3u8Live.data.streams != null) && (apiResultM3u8Live.data.streams.size() > 0)) {
                                    for (LiveStream stream : apiResultM3u8Live.data.streams)
                                        stream.url = makeUrl(stream.url);
                                    M3u8Request.track(true, this.key, sessionPrefix() + "-" +
                                            content);
                                    apiResult.setRequestTimes(requestTimes);
                                    apiResult.setParseTime((int) (end - begin));
                                    callback.deliver(apiResultM3u8Live);
                                }
                            }
                        } else {
                            // A server-reported failure keeps the result's code and message and
                            // attaches the response body.
                            String code = apiResult.getCode();
                            String name = apiResult.getMsg();
                            ErrorReport report =
                                    new ErrorReport(name, code, actualUrl, this.name);
                            report.append(this.name + "\n" + content);
                            report.setRequestTimes(requestTimes);
                            ErrorReport.report();
                            deliverError(report, content);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Parse, cast or rewrite exceptions become code -100 carrying the exception
                    // class and message.
                    ErrorReport report =
                            new ErrorReport("", "-100", actualUrl, this.name, ex.getClass()
                                    .toString());
                    report.append(this.name + "\n" + ex.getMessage());
                    deliverError(report, content);
                }
            }

            @Override
            public final void onFailure(Exception exception,
                                        String errorMsg, String actualUrl, List<Integer> requestTimes) {
                // With a null exception nothing is delivered; otherwise the report carries
                // errorMsg, the processed URL and the request times.
                if (exception != null) {
                    ErrorReport report =
                            new ErrorReport("", "", errorMsg, this.name,
                                    exception.getClass().toString());
                    report.append(this.name + "\n" + exception.getMessage());
                    report.setRequestTimes(requestTimes);
                    // The second argument of deliverError only feeds track; transport failures
                    // pass actualUrl, while onSuccess error paths pass the response body.
                    deliverError(report, actualUrl);
                }
            }

            private void deliverError(ErrorReport error,
                                      String actualUrl) {
                // Every error is tracked as a failure before it reaches the callback.
                M3u8Request.track(false, this.key, M3u8Request.sessionPrefix() +
                        "-" +
                        actualUrl);

                callback.deliver(error);
            }

            private String makeUrl(String url) {
                // DeviceInfo is refreshed before every rewritten URL.
                DeviceInfo.instance();
                DeviceInfo.refresh();
                return makeUrlWithKey(pid, url);
            }
        };
    }

    // Appends the source key, plus pid and qyid when enabled, to a play URL.
    private String makeUrlWithKey(String pid, String url) {
        // A null URL is returned unchanged.
        String result = url;
        if (result == null) return null;

        if (qypidEnabled) {
            // A URL ending in m3u8 has no query yet, so its parameters start with ?; any other URL
            // gets &. For example, a.m3u8 becomes a.m3u8?src=..., and play?x=1 becomes
            // play?x=1&src=...
            if (result.endsWith("m3u8")) {
                // The pid gets a fixed _5201 suffix, and qyid and src follow it.
                result = result + "?qypid=" + pid + "_5201" + "&qyid=" +
                        TvApiClient.instance().getQyid() + "&src=" + "YOUR_SRC_KEY";
            } else {
                result = result + "&qypid=" + pid + "_5201" + "&qyid=" +
                        TvApiClient.instance().getQyid() + "&src=" + "YOUR_SRC_KEY";
            }
        } else if (result.endsWith("m3u8")) {
            result = result + "?src=" + "YOUR_SRC_KEY";
        } else result = result + "&src=" + "YOUR_SRC_KEY";

        return result;
    }
}
