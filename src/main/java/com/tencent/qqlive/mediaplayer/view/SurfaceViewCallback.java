/*
 * Tracks the plain SurfaceView's surface for TVK_PlayerVideoView, setting or clearing
 * mSurfaceViewIsReady and reporting each holder event to the registered IVideoViewCallBack under
 * view ID 1.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.view.SurfaceHolder;

class SurfaceViewCallback implements SurfaceHolder.Callback {
    final TVK_PlayerVideoView videoView;

    SurfaceViewCallback(TVK_PlayerVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (videoView.mViewCallBack != null) {
            videoView.mViewCallBack.onSurfaceCreated(1, holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set before notifying, so a listener that checks isSurfaceReady from inside
        // onSurfaceCreated sees true while view 1 is displayed.
        videoView.mSurfaceViewIsReady = true;

        if (videoView.mViewCallBack != null) {
            videoView.mViewCallBack.onSurfaceCreated(1, holder);
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView.mSurfaceViewIsReady = false;

        if (videoView.mViewCallBack != null) {
            videoView.mViewCallBack.OnSurfaceDestory(1, holder);
        }

    }
}
