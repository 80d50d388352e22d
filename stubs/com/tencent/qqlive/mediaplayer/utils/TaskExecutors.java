// Stand-in for the player SDK's task executor and reply helpers. The reply "decoders" pass the text through unchanged.
package com.tencent.qqlive.mediaplayer.utils;

import com.tencent.qqlive.mediaplayer.http.HttpRequestClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskExecutors {
    public static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "TVK-task");
            t.setDaemon(true);
            return t;
        }
    });

    private static HttpRequestClient defaultHttpClient;

    public static String decrypt(String reply) {
        return reply;
    }

    public static String extractJson(String reply) {
        return reply;
    }

    public static String decodeResponse(String reply) {
        return reply;
    }

    public static synchronized HttpRequestClient getDefaultHttpClient() {
        if (defaultHttpClient == null) {
            defaultHttpClient = new HttpRequestClient();
        }
        return defaultHttpClient;
    }
}
