// Stand-in for the player SDK's reply handler of one CGI step: checks, parses and hands the result to the step's callback.
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.qqlive.mediaplayer.http.TextResponseHandler;

import org.apache.http.Header;

class StringResponseParser extends TextResponseHandler {
    private final Processor processor;

    StringResponseParser(Processor processor, String charset) {
        super(null);
        this.processor = processor;
        this.charset = charset;
    }

    /**
     * A reply that checkResponse asks to repeat (e.g. after a time correction) is requested again,
     * up to retryLimit times; any other reply is parsed and passed on.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        TypedCallback callback = processor.getCallback();
        if (callback.isFinished()) {
            return;
        }
        try {
            if (processor.checkResponse(responseBody) && processor.state < processor.retryLimit) {
                processor.state++;
                processor.execute();
                return;
            }
            callback.onSuccess(processor.requestId, processor.parseResult(responseBody));
        } catch (ParseException e) {
            callback.onFailure(processor.requestId, 1007, 0, e.getMessage(), e, null);
        } catch (FailureException e) {
            callback.onFailure(processor.requestId, e.getSdkErrorCode(), e.getDetailErrorCode(), e.getMessage(), e.getCause(), null);
        }
    }

    /**
     * No reply from the master host: the reserve host is tried once; then failure 1302 with the
     * HTTP status as detail.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        TypedCallback callback = processor.getCallback();
        if (callback.isFinished()) {
            return;
        }
        if (processor.urlState == Processor.Urlstate.MasterUrl) {
            processor.urlState = Processor.Urlstate.ReserverUrl;
            processor.execute();
        } else {
            callback.onFailure(processor.requestId, 1302, statusCode, String.valueOf(error), error, null);
        }
    }
}
