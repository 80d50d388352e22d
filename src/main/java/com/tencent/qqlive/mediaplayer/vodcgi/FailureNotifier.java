/*
 * Reports success with a server time of 0 to a still-unfinished callback; ServerTimeParser posts
 * it when the response body fails to parse.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

class FailureNotifier implements Runnable {
   final ServerTimeParser owner;

   FailureNotifier(ServerTimeParser owner) {
      this.owner = owner;
   }

   public void run() {
      if(!this.owner.owner.processor.getCallback().isFinished()) {
         this.owner.owner.processor.getCallback().onSuccess(this.owner.owner.processor.playId, Integer.valueOf(0));
      }

   }
}
