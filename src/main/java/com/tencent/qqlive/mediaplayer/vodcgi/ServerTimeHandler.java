/*
 * Handles the HTTP response of a server-time request for a ServerTimeProcessor. A non-empty body
 * is parsed off-thread by ServerTimeParser, which posts the result back through postIfActive. An
 * empty or 204 response delivers null at once. On failure the handler flips between the master and
 * reserve URL and re-executes the processor. Once retries run out, it reports success with time 0
 * instead of calling the callback's onFailure.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import com.tencent.qqlive.mediaplayer.http.TextResponseHandler;
import com.tencent.qqlive.mediaplayer.utils.AppLogger;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutors;

class ServerTimeHandler extends TextResponseHandler {
   final ServerTimeProcessor processor;
   String statusLine;

   ServerTimeHandler(ServerTimeProcessor processor, String url) {
      super(url);
      this.processor = processor;
   }

   /**
    * The code argument is ignored; every result is wrapped in a ResultNotifier.
    */
   Runnable buildResultTask(Integer serverTime, int code) {
      return new ResultNotifier(this, serverTime);
   }

   // Posts the task only while the callback has not finished yet.
   void postIfActive(Runnable task) {
      if(!this.processor.getCallback().isFinished()) {
         this.postRunnable(task);
      }
   }

   @Override
   public void onFinish() {
   }

   @Override
   public void onRetry(int retryCount) {
   }

   @Override
   public void onSuccess(int statusCode, Header[] headers, String responseBody) {
      if(!this.processor.getCallback().isFinished()) {
         // A 204 or empty body has nothing to parse, so null is delivered synchronously on this
         // thread rather than through the executor.
         if(statusCode != 204 && responseBody != null && responseBody.length() > 0) {
            TaskExecutors.executor.execute(new ServerTimeParser(this, responseBody));
         } else {
            this.buildResultTask((Integer)null, 150).run();
         }
      }

   }

   @Override
   public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
      AppLogger.log("ServerTimeProcessor.java", 0, 20, "MediaPlayerMgr", "[servertime]statusCode = " + statusCode + ", responseBody = " + responseBody + ", error = " + error);
      // Switch between master and reserve host and retry a limited number of times.
      if(this.processor.requestId < 2) {
         if(this.processor.urlState == Processor.Urlstate.MasterUrl) {
            this.processor.urlState = Processor.Urlstate.ReserverUrl;
         } else {
            this.processor.urlState = Processor.Urlstate.MasterUrl;
         }

         AppLogger.log("ServerTimeProcessor.java", 0, 20, "MediaPlayerMgr", "[serverTime] change host, retry");
         ++this.processor.requestId;
         // Cleared before execute() so the retry does not carry the previous attempt's value.
         this.processor.serverTime = null;
         this.processor.execute();
      } else if(!this.processor.getCallback().isFinished()) {
         AppLogger.log("ServerTimeProcessor.java", 0, 20, "MediaPlayerMgr", "[serverTime] failure, pass wrong time to getvinfo");
         this.processor.getCallback().onSuccess(this.processor.playId, Integer.valueOf(0));
      }

   }

   @Override
   public void onResponse(HttpResponse response) throws IOException {
      // Stores and logs the status code and reason phrase before the base class reads the body.
      this.statusLine = response.getStatusLine().getStatusCode() + " " + response.getStatusLine().getReasonPhrase();
      AppLogger.log("ServerTimeProcessor.java", 57, 50, "MediaPlayerMgr", this.statusLine);
      super.onResponse(response);
   }
}
