/*
 * Chain step with a fixed successor. The successor's callback becomes this step's failure
 * listener, and on success the parsed output is handed to that successor, which then executes.
 * nextProcessor must be non-null, since it is read before being stored.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.qqlive.mediaplayer.http.HttpClient;

public abstract class ProcessorChain<I, O> extends ChainedProcessor<I, O> {

    protected Processor<O, ?> nextProcessor;

    protected ProcessorChain(int requestId, HttpClient httpClient, Processor<O, ?> nextProcessor) {
        super(requestId, httpClient, nextProcessor.getCallback());
        this.nextProcessor = nextProcessor;
    }

    @Override
    protected Processor<O, ?> createNextProcessor(O t) {
        nextProcessor.onDataReceived(t);
        return nextProcessor;
    }

}
