// Stand-in for the player SDK's video view callback: surface events of the view with the given id (holder null for texture views).
package com.tencent.qqlive.mediaplayer.view;

import android.view.SurfaceHolder;

public interface IVideoViewCallBack {
    void onSurfaceCreated(int viewId, SurfaceHolder holder);

    void onSurfaceChanged(int viewId, SurfaceHolder holder);

    void OnSurfaceDestory(int viewId, SurfaceHolder holder);
}
