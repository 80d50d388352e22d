/*
 * Captures a frame through the shared native player from PlayerNative.GetPlayerInstance, as a
 * process-wide singleton. captureImageAtPosition first gets a capture id from InitImageCapture,
 * then starts the capture under that id and remembers it in captureId. stopCapture later stops
 * only that remembered id and clears it. The callback goes to InitImageCapture, so the native
 * player delivers the bitmap; these methods return only an id or an error code.
 */
package com.tencent.qqlive.mediaplayer.capture;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.AppLogger;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;

/**
 *
 * 基于内核实现的截图工厂
 */
public class SelfPlayerImageCapture implements ImageCapture {
    /**
     * Single shared instance; getInstance creates it on the first call, and later calls ignore
     * their context argument.
     */
    private static SelfPlayerImageCapture instance = null;
    /**
     * Id of the most recent successful capture start, or -1 when none is active; stopCapture uses
     * it and resets it.
     */
    private int captureId;
    private Context context = null;
    private PlayerNative player = null;

    private SelfPlayerImageCapture(Context ctx) {
        // The application context is kept because the singleton outlives its callers; it is reused
        // to fetch the player again if this first lookup returned null.
        this.context = ctx.getApplicationContext();
        player = PlayerNative.GetPlayerInstance(ctx);
        captureId = -1;
    }

    public static SelfPlayerImageCapture getInstance(Context context) {
        if (instance == null) {
            instance = new SelfPlayerImageCapture(context);
        }
        return instance;
    }

    @Override
    public int captureImageAtPosition(CaptureCallback cb, String path, int seq, long position, int newWidth, int newHeight, int opt) {

        // Retries the player lookup because the constructor may have stored null; without a player
        // the call returns -100.
        if (player == null) {
			player = PlayerNative.GetPlayerInstance(context);
			if (player == null) {
				AppLogger.log("SelfPlayerImageCapture.java",0x0,40, "MediaPlayerMgr","CaptureImageWithPosition, get player instance failed");
				return -100;
			}
		}

        AppLogger.log("SelfPlayerImageCapture.java",0x0,40, "MediaPlayerMgr","CaptureImageWithPosition, position: " + position +", width: " + newWidth + ", height: " + newHeight);

		// Locking on the shared player stops concurrent callers from interleaving id allocation
		// and capture start.
		synchronized (player) {
            int tmpCaptureId = player.InitImageCapture(cb, path, seq);
            // Any non-negative id counts as success; a negative one returns -200 and leaves the
            // previous captureId untouched.
            if (tmpCaptureId >= 0) {
                captureId = tmpCaptureId;
            } else {
				AppLogger.log("SelfPlayerImageCapture.java",0x0,40, "MediaPlayerMgr","CaptureImageWithPosition, apply id failed");
				return -200;
			}

			// 截图
			int ret = player.captureImage(captureId, position, newWidth, newHeight, "", opt);
			// A negative result from captureImage is returned as is, while captureId keeps the new
			// id, so stopCapture still targets it.
			if (ret < 0) {
				AppLogger.log("SelfPlayerImageCapture.java",0x0,40, "MediaPlayerMgr","CaptureImageWithPosition, captureImage failed, id: " + captureId);
				return ret;
			}
			return captureId;
		}

    }

    @Override
    public int stopCapture() {
        // Returns -1 when there is no player or no active id, or when the stop fails; otherwise it
        // returns the stop call's non-negative result.
        int ret = -1;
        if (player != null && captureId >= 0) {
            ret = player.stopCaptureImageByID(captureId);
            // The id is cleared before the result is checked, so the next call does not repeat a
            // failed stop.
            captureId = -1;
            if (ret < 0) {
				AppLogger.log("SelfPlayerImageCapture.java",0x0,40, "MediaPlayerMgr","stopCaptureImage, stopCaptureImage failed, id: " + captureId);
				return -1;
			}
            
        }
        return ret;
    }
}
