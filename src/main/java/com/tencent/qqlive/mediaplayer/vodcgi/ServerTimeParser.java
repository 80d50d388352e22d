/*
 * Runs on TaskExecutors.executor to parse a server-time body through the processor. It then posts
 * either a ResultNotifier with the parsed value or, on ParseException, a FailureNotifier reporting
 * 0. Both are posted only while the callback is unfinished.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.qqlive.mediaplayer.utils.AppLogger;

class ServerTimeParser implements Runnable {
   final ServerTimeHandler owner;
   final String body;

   ServerTimeParser(ServerTimeHandler owner, String body) {
      this.owner = owner;
      this.body = body;
   }

   public void run() {
      try {
         Integer serverTime = this.owner.processor.parseServerTime(this.body);
         this.owner.postIfActive(this.owner.buildResultTask(serverTime, 150));
      } catch (ParseException e) {
         AppLogger.log("ServerTimeProcessor.java", 0, 40, "MediaPlayerMgr", "[ServerTime] ParseException  errCode = 1007, message = " + e.getMessage());
         this.owner.postIfActive(new FailureNotifier(this));
      }

   }
}
