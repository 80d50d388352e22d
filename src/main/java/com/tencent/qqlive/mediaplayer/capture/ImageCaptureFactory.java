/*
 * Picks a capture implementation for the device. It returns the MediaMetadataRetriever-based
 * singleton when the self player is unavailable and the SDK level is at least 14, the self-player
 * singleton whenever the self player is available, and null otherwise.
 */
package com.tencent.qqlive.mediaplayer.capture;

import android.content.Context;
import android.os.Build;

import com.tencent.qqlive.mediaplayer.logic.PlayerRuntime;

public class ImageCaptureFactory {
    public static ImageCapture createImageCapture(Context ctx) {
        if (!PlayerRuntime.isSelfPlayerAvailable(ctx) && Build.VERSION.SDK_INT >= 14) {
            return SysPlayerImageCapture.getInstance(ctx);
        } else if (PlayerRuntime.isSelfPlayerAvailable(ctx)) {
            return SelfPlayerImageCapture.getInstance(ctx);
        } else {
            return null;
        }
    }
}
