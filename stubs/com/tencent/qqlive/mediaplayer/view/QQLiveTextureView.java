// Stand-in for the player SDK's video texture view: a TextureView that keeps the video's aspect ratio inside its space.
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.view.TextureView;

public class QQLiveTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public QQLiveTextureView(Context context) {
        super(context);
    }

    public void setVideoWidthAndHeight(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
