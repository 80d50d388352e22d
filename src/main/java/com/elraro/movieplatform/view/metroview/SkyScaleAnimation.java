/*
 * Builds a ScaleAnimation with a given duration in milliseconds and with fillAfter set, so the
 * view keeps its final scale after the animation ends. The three constructors match
 * ScaleAnimation's pivot choices: a typed pivot (for example, relative to the view itself), the
 * default top-left pivot, and an absolute pivot in pixels.
 */
package com.elraro.movieplatform.view.metroview;

import android.view.animation.ScaleAnimation;

public class SkyScaleAnimation {
    private ScaleAnimation animation_scale;

    public SkyScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue, int AnimationTime) {
        animation_scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        animation_scale.setDuration(AnimationTime);
        animation_scale.setFillAfter(true);
    }
    
    public SkyScaleAnimation(float fromX, float toX, float fromY, float toY, int AnimationTime) {
        animation_scale = new ScaleAnimation(fromX, toX, fromY, toY);
        animation_scale.setDuration(AnimationTime);
        animation_scale.setFillAfter(true);
    }

    /**
     * The pivot values are in pixels, measured from the view's left and top edges.
     */
    public SkyScaleAnimation(float fromX, float toX, float fromY, float toY, float pivotXValue, float pivotYValue, int AnimationTime) {
        animation_scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotXValue, pivotYValue);
        animation_scale.setDuration(AnimationTime);
        animation_scale.setFillAfter(true);
    }

    public ScaleAnimation getAnimation() {
        return animation_scale;
    }
}
