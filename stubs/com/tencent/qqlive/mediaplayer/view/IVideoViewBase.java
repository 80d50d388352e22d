// Stand-in for the player SDK's video view interface, as its player uses it.
package com.tencent.qqlive.mediaplayer.view;

import android.view.View;

public interface IVideoViewBase {
    void setViewCallBack(IVideoViewCallBack callBack);

    boolean isSurfaceReady();

    View chooseDisplayView(int viewId) throws Exception;

    void setFixedSize(int width, int height);

    int getViewWidth();

    int getViewHeight();
}
