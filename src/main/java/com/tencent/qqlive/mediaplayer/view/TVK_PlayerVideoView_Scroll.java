/*
 * Alternative video host built on TextureView, which moves and scrolls like an ordinary view. It
 * is a black FrameLayout holding a QQLiveTextureView (ID 3) and a QQLiveGLTextureView (ID 4), each
 * with a listener that sets its ready flag and notifies the registered IVideoViewCallBack.
 * chooseDisplayView picks which child is shown and sets mDispViewID. That ID then steers
 * readiness, size queries and setFixedSize. Children are created only on API level 14 or later.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Scroll播放层VideoView。角色和TVK_PlayerVideoView一样。
 */
public class TVK_PlayerVideoView_Scroll extends FrameLayout implements IVideoViewBase {
    private Context mContext = null;

    private QQLiveTextureView mTextureView = null;
    QQLiveGLTextureView mGLTextureView = null;
    IVideoViewCallBack mViewCallBack = null;
    boolean mTextureViewIsReady = false;
    boolean mGLTextureViewIsReady = false;
    // 3: texture view, 4: GL texture view
    private int mDispViewID = 3;


    public TVK_PlayerVideoView_Scroll(final Context context) {
        super(context);
        mContext = context;
        // TextureView exists from API level 14, so on older devices no children are created and
        // the frame stays empty.
        if (Build.VERSION.SDK_INT >= 14) {
            initView_AfterV4();
        }
    }

    public TVK_PlayerVideoView_Scroll(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        if (Build.VERSION.SDK_INT >= 14) {
            initView_AfterV4();
        }
    }

    public TVK_PlayerVideoView_Scroll(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Neither texture child needs pause or resume handling here, so both hooks are empty.
     */
    public void onPaused() {

    }

    public void OnResume() {

    }

    /**
     * Both listeners receive this instance so they can write the ready flags and reach
     * mViewCallBack.
     */
    private void initView_AfterV4() {
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LayoutParams viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewParams.gravity = Gravity.CENTER;

        this.setLayoutParams(param);
        this.setBackgroundColor(Color.BLACK);

        mTextureView = new QQLiveTextureView(mContext);
        mTextureView.setSurfaceTextureListener(new TextureListener(this));

        mGLTextureView = new QQLiveGLTextureView(mContext);
        mGLTextureView.setSurfaceTextureListener(new GLTextureListener(this));

        // Both children begin visible until chooseDisplayView hides one.
        mGLTextureView.setVisibility(View.VISIBLE);

        this.addView(mTextureView, viewParams);
        this.addView(mGLTextureView, viewParams);
    }

    /**
     * 回调接口
     */
    public void setViewCallBack(IVideoViewCallBack l) {
        mViewCallBack = l;
    }

    /**
     * Unlike the SurfaceView host, there is no always-ready external view; readiness depends only
     * on the chosen child's flag.
     */
    public boolean isSurfaceReady() {
        if (mDispViewID == 3
                && mTextureViewIsReady) {
            return true;
        } else if (mDispViewID == 4
                && mGLTextureViewIsReady) {
            return true;
        }
        return false;
    }

    /**
     * Any ID other than 3 or 4 throws before mDispViewID is touched, so the previous selection
     * survives.
     */
    public View chooseDisplayView(int viewID) throws Exception {
        View v = null;
        if (viewID == 3) {
            mTextureView.setVisibility(View.VISIBLE);
            mGLTextureView.setVisibility(View.GONE);
            v = mTextureView;
        } else if (viewID == 4) {
            mGLTextureView.setVisibility(View.VISIBLE);
            mTextureView.setVisibility(View.GONE);
            v = mGLTextureView;
        } else {
            throw new Exception("chooseView failed, not contain this view");
        }

        mDispViewID = viewID;
        return v;
    }

    /**
     * Falls back to 3 when the chosen child is not ready. For example, ID 4 before its texture is
     * available reports 3.
     */
    public int getCurrentVisibleViewID() {
        int rendType = 3;
        if (mDispViewID == 3
                && mTextureViewIsReady) {
            rendType = 3;
        } else if (mDispViewID == 4
                && mGLTextureViewIsReady) {
            rendType = 4;
        }

        return rendType;
    }

    /**
     * For 3 the size goes to the view for layout and also becomes the SurfaceTexture's default
     * buffer size, which producers that set no size of their own then fill. For 4 only layout is
     * updated.
     */
    public void setFixedSize(int width, int height) {
        if (mDispViewID == 3) {
            mTextureView.setVideoWidthAndHeight(width, height);
            // requestLayout makes the view measure again with the new video size.
            mTextureView.requestLayout();

            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            texture.setDefaultBufferSize(width,  height);
        } else if (mDispViewID == 4) {
            mGLTextureView.setVideoWidthAndHeight(width, height);
            mGLTextureView.requestLayout();
        }
    }

    /**
     * External display views are not supported here; adding and removing both do nothing and
     * return 0.
     */
    public int addDisPlayView(View view) {
        return 0;
    }

    public int removeDisPlayView(View view) {
        return 0;
    }

    /**
     * Measures the displayed child rather than the frame, and returns 0 if mDispViewID is neither
     * 3 nor 4.
     */
    @Override
    public int getViewWidth() {
        int width = 0;
        if (mDispViewID == 3) {
            width = mTextureView.getWidth();
        } else if (mDispViewID == 4) {
            width = mGLTextureView.getWidth();
        }

        return width;
    }

    @Override
    public int getViewHeight() {
        int height = 0;
        if (mDispViewID == 3) {
            height = mTextureView.getHeight();
        } else if (mDispViewID == 4) {
            height = mGLTextureView.getHeight();
        }

        return height;
    }
}
