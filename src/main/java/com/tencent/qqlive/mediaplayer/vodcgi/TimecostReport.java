/*
 * Adapts a VideoInfo2 to the ITimecostReport interface: only the CDN id and play URL are read from
 * the video info, and every timing, error and count getter returns 0.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.httpproxy.api.ITimecostReport;

public class TimecostReport implements ITimecostReport {
   private VideoInfo2 videoInfo;

   public TimecostReport(VideoInfo2 videoInfo) {
      this.videoInfo = videoInfo;
   }

   /**
    * Yields "0" when the video has no tracks, since getFirstCdnId falls back to 0.
    */
   public String getCDNID() {
      return String.valueOf(this.videoInfo.getFirstCdnId());
   }

   public int getConnectTime(int index) {
      return 0;
   }

   public int getDNSTime(int index) {
      return 0;
   }

   public int getDataRecvTime(int index) {
      return 0;
   }

   public int getErrorCode(int index) {
      return 0;
   }

   public int getM3U8() {
      return 0;
   }

   /**
    * Never null: getUrl turns a null or empty URL into an empty string.
    */
   public String getPlayURL() {
      return this.videoInfo.getUrl();
   }

   public int getTS(int index) {
      return 0;
   }

   public int getkey() {
      return 0;
   }

   public int getvinfo() {
      return 0;
   }

   public int syncTime() {
      return 0;
   }
}
