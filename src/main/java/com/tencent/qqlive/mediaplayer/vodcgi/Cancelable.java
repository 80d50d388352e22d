/*
 * Tracks, under one lock, whether a request callback has finished, and ties it to a Cancellable
 * listener. Finishing and attaching may happen in either order: whichever comes second calls
 * cancel, so a listener attached after finishing is cancelled at once.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

public abstract class Cancelable {
   private boolean finished;
   private Cancellable listener;
   private final Object lock = new Object();

   protected boolean isFinished() {
      Object monitor = this.lock;
      synchronized(monitor) {
         return this.finished;
      }
   }

   public abstract void onFailure(int requestId, int errorCode, int detailCode, String message, Throwable error, VideoInfo2 videoInfo);

   /**
    * Only the first call that finds a listener returns that listener's cancel result; repeat calls
    * and calls made without a listener return true.
    */
   protected boolean markFinished() {
      Object monitor = this.lock;
      synchronized(monitor) {
         boolean result;
         if(!this.finished) {
            this.finished = true;
            if(this.listener != null) {
               result = this.listener.cancel();
               return result;
            }
         }

         result = true;
         return result;
      }
   }

   final void setListener(Cancellable newListener) {
      Object monitor = this.lock;
      synchronized(monitor) {
         if(newListener != this.listener) {
            this.listener = newListener;
            if(this.finished) {
               newListener.cancel();
            }
         }

      }
   }
}
