/*
 * Relays the GL surface's lifecycle to TVK_PlayerVideoView. It flips mGLSurfaceViewIsReady, which
 * isSurfaceReady and getCurrentVisibleViewID read, and it forwards each event to the registered
 * IVideoViewCallBack tagged with view ID 2.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.view.SurfaceHolder;

class GLSurfaceViewCallback implements SurfaceHolder.Callback {
    final TVK_PlayerVideoView videoView;

    GLSurfaceViewCallback(TVK_PlayerVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (videoView.mViewCallBack != null) {
            videoView.mViewCallBack.onSurfaceChanged(2, holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.mGLSurfaceViewIsReady = true;
        if (videoView.mViewCallBack != null) {
            videoView.mViewCallBack.onSurfaceCreated(2, holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView.mGLSurfaceViewIsReady = false;

        if (videoView.mViewCallBack != null) {
            videoView.mViewCallBack.OnSurfaceDestory(2, holder);
        }

        if (videoView.mGLSurfaceView != null) {
            videoView.mGLSurfaceView.surfaceDestroyed(holder);
        }
    }
}
