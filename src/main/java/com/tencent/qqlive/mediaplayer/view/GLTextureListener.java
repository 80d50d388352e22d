/*
 * Handles SurfaceTexture events for the GL texture child of TVK_PlayerVideoView_Scroll. It keeps
 * mGLTextureViewIsReady in step and reports creation and destruction to the registered
 * IVideoViewCallBack under view ID 4 with a null holder. Available, size-changed and destroyed
 * events are also passed on to the QQLiveGLTextureView itself.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class GLTextureListener implements TextureView.SurfaceTextureListener {

    final TVK_PlayerVideoView_Scroll scrollView;

    GLTextureListener(TVK_PlayerVideoView_Scroll scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        scrollView.mGLTextureViewIsReady = true;

        // The listener learns of the new texture before the GL texture view receives it, and the
        // flag is already true, so isSurfaceReady answers true from inside the callback.
        if (scrollView.mViewCallBack != null) {
            scrollView.mViewCallBack.onSurfaceCreated(4, null);
        }
        scrollView.mGLTextureView.onSurfaceTextureAvailable(surface, width, height);

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
            int height) {
        scrollView.mGLTextureView.onSurfaceTextureSizeChanged(surface, width, height);

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        scrollView.mGLTextureViewIsReady = false;

        if (scrollView.mViewCallBack != null) {
            scrollView.mViewCallBack.OnSurfaceDestory(4, null);
        }

        scrollView.mGLTextureView.onSurfaceTextureDestroyed(surface);

        // Returning true lets the TextureView release the SurfaceTexture once this call ends.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
