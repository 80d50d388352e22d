// Stand-in for the player SDK's handle on one running HTTP request.
package com.tencent.qqlive.mediaplayer.http;

import java.util.concurrent.Future;

public class RequestHandle {
    Future<?> future;
    /**
     * Set once the reply (or the failure) is in, before the parser is told.
     */
    volatile boolean finished = false;

    public boolean isCancelled() {
        return future != null && future.isCancelled();
    }

    public boolean isFinished() {
        return finished || (future != null && future.isDone());
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return future == null || future.cancel(mayInterruptIfRunning);
    }
}
