/*
 * Passes a server time, which may be null, to the processor's callback as success, without
 * checking isFinished itself.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

class ResultNotifier implements Runnable {
   final ServerTimeHandler owner;
   final Integer result;

   ResultNotifier(ServerTimeHandler owner, Integer result) {
      this.owner = owner;
      this.result = result;
   }

   public void run() {
      this.owner.processor.getCallback().onSuccess(this.owner.processor.playId, this.result);
   }
}
