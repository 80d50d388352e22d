/*
 * Hosts video output as a black FrameLayout that stacks a QQLiveSurfaceView and a
 * VideoGLSurfaceView, plus one view a caller may add later. chooseDisplayView picks which child is
 * shown and records its ID in mDispViewID. The surface callbacks keep per-surface ready flags.
 * isSurfaceReady, getCurrentVisibleViewID and setFixedSize all act on mDispViewID together with
 * those flags. A caller registers an IVideoViewCallBack to hear when surfaces appear and vanish.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.opengl.VideoGLSurfaceView;

public class TVK_PlayerVideoView extends FrameLayout implements IVideoViewBase {
    private Context mContext = null;

    private FrameLayout.LayoutParams mViewParams = null;

    private QQLiveSurfaceView mSurfaceView = null;
    VideoGLSurfaceView mGLSurfaceView = null;
    private View mChuangWeiView = null;
    IVideoViewCallBack mViewCallBack = null;
    boolean mSurfaceViewIsReady = false;
    boolean mGLSurfaceViewIsReady = false;
    private boolean mChuangWeiViewIsReady = true;
    // 1: surface view, 2: GL surface view, 5: ChuangWei view
    private int mDispViewID = 1;

    public TVK_PlayerVideoView(final Context context) {
        super(context);
        mContext = context;
        initView(false, false);
    }

    public TVK_PlayerVideoView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(false, false);
    }

    public TVK_PlayerVideoView(final Context context, boolean ontop, boolean mediaOverlay) {
        super(context);
        mContext = context;
        initView(ontop, mediaOverlay);
    }

    public TVK_PlayerVideoView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the GL child receives pause and resume; the plain surface view and any added view are
     * left untouched.
     */
    public void onPaused() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onPause();
        }
    }

    public void OnResume() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }
    /**
     * ontop and mediaOverlay set the same Z order on both surface children. They are applied only
     * when true, so false leaves the platform default rather than forcing it off.
     */
    private void initView(boolean ontop, boolean mediaOverlay) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // Kept as a field because addDisPlayView reuses it, so every child fills the frame and is
        // centred.
        mViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewParams.gravity = Gravity.CENTER;

        mSurfaceView = new QQLiveSurfaceView(mContext);
        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if (mediaOverlay) {
            mSurfaceView.setZOrderMediaOverlay(mediaOverlay);
        }
        if (ontop) {
            mSurfaceView.setZOrderOnTop(ontop);
        }


        mGLSurfaceView = new VideoGLSurfaceView(mContext);
        if (mediaOverlay) {
            mGLSurfaceView.setZOrderMediaOverlay(mediaOverlay);
        }
        if (ontop) {
            mGLSurfaceView.setZOrderOnTop(ontop);
        }


        mSurfaceView.getHolder().addCallback(mSurfaceCallback);
        mGLSurfaceView.getHolder().addCallback(mGLSurfaceCallback);

        this.setLayoutParams(params);
        this.setBackgroundColor(Color.BLACK);
        // Both children start visible; chooseDisplayView later hides the one not chosen.
        this.addView(mSurfaceView, mViewParams);
        this.addView(mGLSurfaceView, mViewParams);
    }

    /**
     * 回调接口
     */
    public void setViewCallBack(IVideoViewCallBack l) {
        mViewCallBack = l;
    }

    /**
     * True only when the displayed view's own surface exists. For example, with mDispViewID 2 and
     * only the plain surface created, it returns false. View 5 counts as ready at once, since no
     * surface callback tracks it.
     */
    public boolean isSurfaceReady() {
        if (mDispViewID == 1
                && mSurfaceViewIsReady) {
            return true;
        } else if (mDispViewID == 2
                && mGLSurfaceViewIsReady) {
            return true;
        } else if (mDispViewID == 5) {
            return true;
        }
        return false;
    }

    /**
     * An unknown ID throws before mDispViewID changes, so the previous choice stays. For 5 both
     * surfaces are hidden, and if nothing was added, null is returned while mDispViewID still
     * becomes 5. Choosing 1 or 2 does not hide an added view.
     */
    public View chooseDisplayView(int viewID) throws Exception {
        View v = null;

        if (viewID == 1) {
            mSurfaceView.setVisibility(View.VISIBLE);
            mGLSurfaceView.setVisibility(View.GONE);
            v = mSurfaceView;
        } else if (viewID == 2) {
            mGLSurfaceView.setVisibility(View.VISIBLE);
            mSurfaceView.setVisibility(View.GONE);
            v = mGLSurfaceView;
        } else if (viewID == 5) {
            mSurfaceView.setVisibility(View.GONE);
            mGLSurfaceView.setVisibility(View.GONE);
            if (null != mChuangWeiView) {
                mChuangWeiView.setVisibility(View.VISIBLE);
                v = mChuangWeiView;
            }
        } else {
            throw new Exception("chooseView failed, not contain this view");
        }

        mDispViewID = viewID;
        return v;
    }

    /**
     * Falls back to 1 when the chosen view is not ready. For example, mDispViewID 2 before the GL
     * surface exists yields 1, not 2.
     */
    public int getCurrentVisibleViewID() {
        int rendType = 1;
        if (mDispViewID == 1
                && mSurfaceViewIsReady) {
            rendType = 1;
        } else if (mDispViewID == 2
                && mGLSurfaceViewIsReady) {
            rendType = 2;
        } else if (mDispViewID == 5) {
            rendType = 5;
        }

        return rendType;
    }

    /**
     * Only the current view is resized. For 1 the size goes both to the view's own measurement and
     * to the holder's buffer; for 2 only to the GL view; with 5 nothing happens.
     */
    public void setFixedSize(int width, int height) {
        if (mDispViewID == 1) {
            mSurfaceView.setVideoWidthAndHeight(width, height);
            mSurfaceView.getHolder().setFixedSize(width, height);
        } else if (mDispViewID == 2) {
            mGLSurfaceView.setVideoSize(width, height);
        }
    }

    /**
     * The new view is placed with the same full-frame centred params, over the existing children.
     * It always returns 0.
     */
    public int addDisPlayView(View view) {
        mChuangWeiView = view;
        this.addView(mChuangWeiView, mViewParams);
        return 0;
    }

    /**
     * Removes whatever view is given from this frame, not only one passed to addDisPlayView.
     */
    public int removeDisPlayView(View view) {
        if (null != view) {
            this.removeView(view);
        }
        return 0;
    }

    /**
     * Field initializers run before any constructor body calls initView, so both callbacks already
     * exist when initView registers them.
     */
    SurfaceHolder.Callback mSurfaceCallback = new SurfaceViewCallback(this);

    SurfaceHolder.Callback mGLSurfaceCallback = new GLSurfaceViewCallback(this);

    /**
     * Reports the frame's size, not that of the displayed child.
     */
    @Override
    public int getViewWidth() {
        return getWidth();
    }

    @Override
    public int getViewHeight() {
        return getHeight();
    }
}
