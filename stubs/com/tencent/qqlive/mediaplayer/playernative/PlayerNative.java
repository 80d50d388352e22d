// Stand-in for the player SDK's native self player, which this build does not have: there is no instance.
package com.tencent.qqlive.mediaplayer.playernative;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.capture.ImageCapture;

public class PlayerNative {
    public static PlayerNative GetPlayerInstance(Context context) {
        return null;
    }

    public int InitImageCapture(ImageCapture.CaptureCallback callback, String path, int seq) {
        return -1;
    }

    public int captureImage(int captureId, long position, int width, int height, String extra, int opt) {
        return -1;
    }

    public int stopCaptureImageByID(int captureId) {
        return -1;
    }
}
