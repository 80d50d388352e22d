/*
 * Tracks the plain TextureView's SurfaceTexture for TVK_PlayerVideoView_Scroll. It sets
 * mTextureViewIsReady when the texture becomes available and clears it on destruction, reporting
 * both to the registered IVideoViewCallBack under ID 3 with a null holder. Size changes and frame
 * updates are ignored.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class TextureListener implements TextureView.SurfaceTextureListener {
    final TVK_PlayerVideoView_Scroll scrollView;

    TextureListener(TVK_PlayerVideoView_Scroll scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The flag is raised before notifying, so a listener calling isSurfaceReady while ID 3 is
        // chosen already gets true.
        scrollView.mTextureViewIsReady = true;

        if (scrollView.mViewCallBack != null) {
            scrollView.mViewCallBack.onSurfaceCreated(3, null);
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
            int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        scrollView.mTextureViewIsReady = false;
        if (scrollView.mViewCallBack != null) {
            scrollView.mViewCallBack.OnSurfaceDestory(3, null);
        }

        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
