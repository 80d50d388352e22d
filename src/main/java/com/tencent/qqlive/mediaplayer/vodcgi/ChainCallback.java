/*
 * Carries a ChainedProcessor's parsed result along the chain: a success asks the owner for the
 * next processor and executes it. Any failure goes to the owner's listener, including exceptions
 * thrown while building or starting that next step. Nothing is forwarded once the listener reports
 * itself finished.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

class ChainCallback extends TypedCallback {
    final ChainedProcessor owner;
    ChainCallback(ChainedProcessor p) {
        super();
        this.owner = p;
    }

    @Override
    public void onFailure(int requestId, int sdkErrorCode,
                             int detailErrorCode, String errorMessage, Throwable e, VideoInfo2 result) {
        if(!owner.listener.isFinished())
            owner.listener.onFailure(requestId, sdkErrorCode,detailErrorCode, errorMessage, e, result);
    }

    @Override
    public void onSuccess(int requestId, Object o) {
        // The guard covers the whole try statement, so after the listener finishes a success
        // neither builds nor starts the next processor.
        if(!owner.listener.isFinished())
        try {
            Processor branchProcessor = owner.createNextProcessor(o);
            if (branchProcessor != null) {
                branchProcessor.execute();
            }
        } catch(FailureException e) {
            owner.listener.onFailure(requestId,  e.getSdkErrorCode(),
                    0, e.getMessage(), e.getCause() == e ? null : e.getCause(), null);
        } catch(Throwable e) {
            owner.listener.onFailure(requestId, 1008,
                    0, null, e, null);
        }
    }
}
