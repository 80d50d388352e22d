// Stand-in for the player SDK's GL texture view. This build has no GL frame renderer, so the texture events need no work here.
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.graphics.SurfaceTexture;

public class QQLiveGLTextureView extends QQLiveTextureView {
    public QQLiveGLTextureView(Context context) {
        super(context);
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
    }
}
