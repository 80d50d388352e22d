/*
 * Widens isFinished and markFinished to public and makes them final, so subclasses keep
 * Cancelable's locking. It also adds a success callback carrying a result of type T.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

public abstract class TypedCallback<T> extends Cancelable {
   @Override
   public final boolean markFinished() {
      return super.markFinished();
   }

   @Override
   public final boolean isFinished() {
      return super.isFinished();
   }

   @Override
   public abstract void onFailure(int requestId, int errorCode, int detailCode, String message, Throwable error, VideoInfo2 videoInfo);

   public abstract void onSuccess(int requestId, T result);
}
