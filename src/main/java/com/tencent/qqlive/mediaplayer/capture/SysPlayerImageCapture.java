/*
 * Captures a frame with Android's MediaMetadataRetriever on a background worker thread, as a
 * process-wide singleton. captureImageAtPosition stores the callback, packs its arguments into a
 * CaptureRequest, starts a worker if none is running and hands the request to the worker's
 * enqueue. enqueue accepts only one outstanding request and wakes the worker through a
 * FrameSemaphore. The worker decodes the frame nearest the requested second, reports success or
 * failure through the shared callback field, then drops the request. stopCapture only sets the
 * stopped flag, which the worker checks each time it wakes.
 */
package com.tencent.qqlive.mediaplayer.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.tencent.qqlive.mediaplayer.utils.AppLogger;
import com.tencent.qqlive.mediaplayer.opengl.FrameSemaphore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SysPlayerImageCapture implements ImageCapture {
    private static SysPlayerImageCapture instance = null;

    /**
     * Holds one capture: the id assigned by enqueue, plus the path, whole-second position and
     * requested size copied in by captureImageAtPosition.
     */
    class CaptureRequest {
        public int getRequestId() {
            return requestId;
        }
        public void setRequestId(int requestId) {
            this.requestId = requestId;
        }

        public int getWidth() {
            return width;
        }
        public void setWidth(int width) {
            this.width = width;
        }
        public int getHeight() {
            return height;
        }
        public void setHeight(int height) {
            this.height = height;
        }

        public String getImagePath() {
            return imagePath;
        }
        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
        public int getPositionSeconds() {
            return positionSeconds;
        }
        public void setPositionSeconds(int positionSeconds) {
            this.positionSeconds = positionSeconds;
        }

        private int requestId;
        private String imagePath;
        private int positionSeconds;
        private int width;
        private int height;
    }

    /**
     * Worker that owns the pending list and the request counter; enqueue and the run loop both
     * synchronize on the thread object itself.
     */
    class CaptureThread extends Thread {
        private FrameSemaphore frameSignal = null;
        /**
         * Counts accepted requests per worker, so ids restart at 1 whenever captureImageAtPosition
         * replaces the thread.
         */
        private int requestCounter = 0;
        private List<CaptureRequest> pendingRequests = new ArrayList<CaptureRequest>();

        public CaptureThread() {
            frameSignal = new FrameSemaphore(0);
        }

        /**
         * 加入截图请求并通知capture线程去处理
         * @param request 截图请求
         * @return 请求ID；已有未处理的请求时返回-1
         */
        public synchronized int enqueue(CaptureRequest request) {
            // A new request is rejected with -1 while the previous one is still queued or being
            // decoded, so the list holds at most one entry.
            if (pendingRequests.size() > 0) {
                return -1;
            }
            requestCounter++;

            request.setRequestId(requestCounter);

            pendingRequests.add(request);
            // One permit per accepted request lets the blocked run loop go on.
            frameSignal.releasePermit();

            return requestCounter;
        }

        @Override
        public void run() {
            while (true) {
            	//线程一般休眠在这里
                frameSignal.acquirePermit();
                // stopped is checked only after a permit arrives, so a stop takes effect when the
                // worker next wakes.
                if (stopped) {
					AppLogger.log("SysPlayerImageCapture.java",0x0,10, "MediaPlayerMgr","cap thread stopped ");
					return;
				}

                // do real job
                Iterator<CaptureRequest> it;
                // Iterates over a copy taken under the lock, so decoding runs without the lock and
                // does not block enqueue; the entry leaves the real list only after its callback
                // returns.
                synchronized (this) {
                    it = new ArrayList<CaptureRequest>(pendingRequests).iterator();
                }
                while (it.hasNext()) {
                    CaptureRequest req = it.next();
                    MediaMetadataRetriever retr = null;
                    retr = new MediaMetadataRetriever();
                    try {

                        // An empty header map is passed; a bad path makes setDataSource throw,
                        // which ends in onCaptureFailed with -1.
                        retr.setDataSource(req.getImagePath(), new HashMap<String, String>());
                        Bitmap map = null;
                        long beginTime = System.currentTimeMillis();
                        // getFrameAtTime takes microseconds, so 5 seconds becomes 5,000,000;
                        // OPTION_CLOSEST asks for the frame nearest that time rather than the
                        // nearest sync frame. The bitmap is passed on as returned, without scaling
                        // to the requested size.
                        map = retr.getFrameAtTime(req.getPositionSeconds() * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST);
                        // usedTime covers only the frame retrieval, not setDataSource, and is
                        // narrowed to int for the callback.
                        long usedTime = System.currentTimeMillis() - beginTime;

                        // A null frame is reported with failure code -1, the same code used for
                        // exceptions.
                        if (map != null) {
                            callback.onCaptureSucceed(req.getRequestId(), req.getPositionSeconds(), req.getWidth(), req.getHeight(), map, (int) usedTime);
                        } else {
                            callback.onCaptureFailed(req.getRequestId(), -1);
                        }
                    } catch (Exception e) {
                    	AppLogger.logThrowable("MediaPlayerMgr", e);
                    	AppLogger.log("SysPlayerImageCapture.java",0x0,10, "MediaPlayerMgr","doRealCaptureImage, Exception: " + e.toString());
                        callback.onCaptureFailed(req.getRequestId(), -1);
                    } finally {
                        // release is declared to throw IOException, hence the local catch; it runs
                        // after a success, a null frame and an exception alike.
                        try { retr.release(); } catch (java.io.IOException ignored) { }
                        retr = null;
                    }
                    synchronized (this) {
                        pendingRequests.remove(req);
                    }
                }
            }
        }
    }

    /**
     * Shared by callers and the worker; stopCapture sets it, and it is cleared just before a new
     * worker starts.
     */
    private boolean stopped = false;
    /**
     * Created eagerly but started lazily, on the first capture.
     */
    private CaptureThread captureThread = new CaptureThread();
    /**
     * Only the latest caller's callback is kept, and the worker reads it at delivery time, so a
     * later call redirects the result of a request still in progress.
     */
    private CaptureCallback callback;

    /**
     * The context is not kept; this singleton holds no Android state.
     */
    private SysPlayerImageCapture(Context ctx) {
    }

    public static SysPlayerImageCapture getInstance(Context context) {
        if (instance == null) {
            instance = new SysPlayerImageCapture(context);
        }
        return instance;
    }

    @Override
    public int captureImageAtPosition(CaptureCallback cb, String path, int seq, long positionSecs, int newWidth, int newHeight, int opt) {

        this.callback = cb;

        AppLogger.log("SysPlayerImageCapture.java",0x0,40, "MediaPlayerMgr","CaptureImageWithPosition, position: " + positionSecs
                + ", width: " + newWidth + ", height: " + newHeight);

        CaptureRequest req = new CaptureRequest();
        req.setImagePath(path);
        req.setPositionSeconds((int) positionSecs);
        req.setWidth(newWidth);
        req.setHeight(newHeight);

        // A thread can be started only once, so a worker that has finished, as after a stop, is
        // replaced by a new one; a thread still in state NEW, such as the first one, is started as
        // is.
        if (!captureThread.isAlive()) {
            if (captureThread.getState() != Thread.State.NEW) {
                captureThread = new CaptureThread();
            }
            stopped = false;
            captureThread.start();
        }
        // Returns the new request id, or -1 if the worker still has a pending request.
        return captureThread.enqueue(req);

    }

    @Override
    public int stopCapture() {
    	AppLogger.log("SysPlayerImageCapture.java",0x0,40, "MediaPlayerMgr","stopCaptureImage ");
        // Only raises the flag; the worker exits on its next wake-up, and the call always reports
        // 0.
        stopped = true;
        return 0;
    }

}
