/*
 * Process-wide entry point for play-info requests. One lazily created instance shares a single
 * HttpRequestClient, set up with a timeout of 10000 and the TaskExecutors.executor pool.
 * requestVodInfo picks one of three processors from its arguments and starts it. Any exception
 * thrown while doing so becomes a failure on the callback.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.text.TextUtils;

import java.util.Map;

import com.tencent.qqlive.mediaplayer.http.HttpRequestClient;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutors;

public class VodCgiClient {
   private static VodCgiClient instance = null;
   private HttpRequestClient httpClient = new HttpRequestClient();

   private VodCgiClient() {
      this.httpClient.setTimeout(10000);
      this.httpClient.setThreadPool(TaskExecutors.executor);
   }

   public static VodCgiClient getInstance() {
      // Locking on the class makes the null check and the creation atomic, so concurrent first
      // calls still share one instance.
      synchronized(VodCgiClient.class) {
         if(instance == null) {
            instance = new VodCgiClient();
         }

         return instance;
      }
   }

   public void requestVodInfo(int playId, String vid, String definition, String specialKey, int playType, String extraInfo, boolean useCache, boolean isCharge, Map<String, String> extraParams, VodCgiClient.RequestConfig config, ResultCallback callback) {
      try {
         // A non-empty specialKey takes priority, even when extraParams also holds "eduext". Only
         // the edu branch reads that entry, and it passes the value rather than the whole map.
         if(!TextUtils.isEmpty(specialKey)) {
            (new MediaUrlProcessor2(playId, this.httpClient, vid, definition, specialKey, playType, extraInfo, useCache, isCharge, config, callback)).execute();
         } else if(extraParams != null && extraParams.containsKey("eduext")) {
            String eduExt = (String)extraParams.get("eduext");
            (new MediaUrlProcessorForEdu(playId, this.httpClient, vid, definition, eduExt, playType, extraInfo, useCache, isCharge, config, callback)).execute();
         } else {
            (new MediaUrlProcessor(playId, this.httpClient, vid, definition, playType, extraInfo, useCache, isCharge, extraParams, config, callback)).execute();
         }
      } catch (Exception e) {
         // Reports error 1002 with detail 0 and the exception message; no Throwable or video info
         // is passed along.
         callback.onFailure(playId, 1002, 0, e.getMessage(), (Throwable)null, (VideoInfo2)null);
      }

   }

   /**
    * Client identity settings passed to every processor. init sets four of them together, while
    * extra starts as an empty string and is set on its own.
    */
   public static class RequestConfig {
      private String appId;
      private String deviceId;
      private String extra = "";
      private String sessionKey;
      private String version;

      public String getAppId() {
         return this.appId;
      }

      public String getDeviceId() {
         return this.deviceId;
      }

      public String getExtra() {
         return this.extra;
      }

      public String getSessionKey() {
         return this.sessionKey;
      }

      public String getVersion() {
         return this.version;
      }

      public void init(String appId, String deviceId, String sessionKey, String version) {
         this.appId = appId;
         this.deviceId = deviceId;
         this.sessionKey = sessionKey;
         this.version = version;
      }

      public void setExtra(String extra) {
         this.extra = extra;
      }
   }
}
