/*
 * Base for a processor whose parsed output feeds another processor. Its own ChainCallback receives
 * every result, and failures go to the shared listener.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.qqlive.mediaplayer.http.HttpClient;

/**
 * 
 * Chain的Listener/Responsibility的Processor<br>
 */
public abstract class ChainedProcessor<I, O> extends Processor<I, O> {

	// 链上失败结果转给它，它结束后不再继续执行
	final Cancelable listener;
    private TypedCallback<O> callback = new ChainCallback(this);

	protected ChainedProcessor(int requestId, HttpClient httpClient,
			Cancelable listener) {
		// Passing null leaves the callback unset, so the setCallback call below is accepted
		// instead of throwing.
		super(requestId, httpClient, null); //  这里的callback不会被使用
        this.listener = listener;
		setCallback(callback);
        this.listener.setListener(this);
	}

    @Override
    public boolean cancel() {
        if(!callback.isFinished()) {
            // A finished callback makes any later execute() on this processor skip its request.
            callback.markFinished();
        }
        return super.cancel();
    }

    protected abstract Processor<O, ?> createNextProcessor(O t);

}
