/*
 * Converts a caught network, HTTP or JSON failure into a negative integer error code for
 * reporting. Type checks run in a fixed order and the first match wins, and anything unmatched,
 * including null, falls back to -11100. HTTP status errors get a code derived from the status
 * number.
 */
package com.tencent.qqlive.mediaplayer.report;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.CircularRedirectException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class ErrorCodes
{
  // Maps a network or parsing exception to a report error code.
  public static int toErrorCode(Throwable throwable)
  {
    // A null throwable skips every check and returns the default -11100.
    if (throwable != null)
    {
      if ((throwable instanceof ConnectTimeoutException))
      {
        return -10003;
      }
      if ((throwable instanceof SocketTimeoutException))
      {
        return -10004;
      }

      if ((throwable instanceof UnknownHostException)) {
        return -10001;
      }
      else if ((throwable instanceof FileNotFoundException)) {
        return -10009;
      }
      else if ((throwable instanceof ConnectException)) {
        // An unreachable network shares the unknown-host code -10001 rather than the generic
        // connect-failure code -10002.
        if (throwable.toString().contains("Network is unreachable")) {
          return -10001;
        }

        return -10002;
      }
      else if ((throwable instanceof HttpResponseException))
      {
        // Stays -11100 if reading the status code throws.
        int errorCode = -11100;
        try
        {
          int statusCode = ((HttpResponseException)throwable).getStatusCode();
          // A positive status is subtracted from -10000, so 404 gives -10404. Zero or a negative
          // status is shifted by -11000, so -5 gives -11005.
          if (statusCode > 0)
            errorCode = -10000 - statusCode;
          else {
            errorCode = statusCode - 11000;
          }
        }
        catch (Throwable ignored) {
        }
        return errorCode;
      }

      // These checks follow the HttpResponseException branch. HttpResponseException is a
      // ClientProtocolException, so moving the ClientProtocolException check above it would turn
      // every status error into -10012.
      if ((throwable instanceof CircularRedirectException))
        return -10013;
      if ((throwable instanceof ClientProtocolException))
        return -10012;
      if ((throwable instanceof JSONException))
        return -11102;
      if ((throwable instanceof NoHttpResponseException))
        return -10014;
    }
    return -11100;
  }
}
