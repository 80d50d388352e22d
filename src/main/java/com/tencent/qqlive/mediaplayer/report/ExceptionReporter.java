/*
 * Reports one failure to the shared statistics service. It builds a code with ErrorCodes and a
 * length-capped message, and any error raised while reporting is swallowed.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;

import org.apache.http.client.ClientProtocolException;

public class ExceptionReporter
{
  public static void reportException(int type, String info, Throwable throwable, boolean flag)
  {
    int errorCode = ErrorCodes.toErrorCode(throwable);
    String message;
    if (throwable == null)
      message = "";
    else
      message = throwable.toString();
    try
    {
      if (0 == 0)
        SdkConfigHelper.ensureInitialized();
      // For client protocol errors the cause's text is put in front of the exception's own text,
      // so the underlying reason comes first.
      if ((throwable != null) && ((throwable instanceof ClientProtocolException)) && (throwable.getCause() != null) && (throwable.getCause().toString() != null))
      {
        message = throwable.getCause().toString() + message;
      }
      int flagValue = flag ? 1 : 0;
      // An empty message is replaced by a fixed placeholder. A message longer than 1002 characters
      // is cut to its first 1000, so lengths 1001 and 1002 pass through unchanged.
      if (TextUtils.isEmpty(message))
        message = "android exception  msg is null";
      else if (message.length() > 1002) {
        message = message.substring(0, 1000);
      }
      Statistic.getInstance().reportError(type, errorCode, info, message, flagValue);
    }
    catch (Throwable ignored) {
    }
  }
}
