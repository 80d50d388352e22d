/*
 * GLSurfaceView that passes decoded YUV frames to a FrameRenderer, but only on devices that report
 * OpenGL ES 2.0 or later. Each frame triggers its own redraw: drawFrame takes a permit from the
 * shared FrameSemaphore, hands the frame to the renderer and calls requestRender, and the draw
 * that follows returns the permit. startRender and stopRender move renderState between 2 and 3; in
 * state 3 incoming frames are dropped. onResume, stopRender and initRenderer each add a permit to
 * wake a blocked producer, and onMeasure sizes the view from the last visible video size.
 */
package com.tencent.qqlive.mediaplayer.opengl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;

import com.tencent.qqlive.mediaplayer.logging.AppLogger;

public class VideoGLSurfaceView extends GLSurfaceView {
    private FrameRenderer renderer;
    private FrameSemaphore frameSync = null;
    private int videoWidth;
    private int videoHeight;
    /**
     * Stays false when the device reports no configuration info or a version below 2.0; drawFrame
     * then drops every frame, and the renderer is built with drawing disabled.
     */
    private boolean isGles2 = false;
    private int scaleMode;
    private int offsetX;
    private float zoomX;
    private float zoomY;
    private int displayMode = 0;

    private boolean renderActive = false;
    private boolean paused = false;
    /**
     * Starts at 1, becomes 2 in startRender and 3 in stopRender; drawFrame tests only for state 3.
     */
    private int renderState = 1;

    public VideoGLSurfaceView(Context context) {
        super(context);

        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 131072 (2 << 16) or more
        // means ES 2.0 or later.
        int openglVersion = info == null ? 1 : info.reqGlEsVersion >= 131072 ? 2 : 1;
        if (openglVersion == 2) {
            this.isGles2 = true;
        }
        if (this.isGles2) {
            setEGLContextClientVersion(2);
        }
        initRenderer();
    }

    /**
     * A zoom below 1 is raised to 1 and applied to both axes, e.g. 0.5 gives 1.0 and 2.5 stays
     * 2.5; the values reach the renderer with the next drawFrame.
     */
    public void setDisplayScale(int scaleMode, int offsetX, float zoomScale) {
        this.scaleMode = scaleMode;
        this.offsetX = offsetX;
        if (zoomScale < 1.0f) {
            this.zoomX = (this.zoomY = 1.0f);
        } else {
            this.zoomX = (this.zoomY = zoomScale);
        }
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void onPause() {
        AppLogger.log("TCGLSurface.java", 0, 40, "MediaPlayerMgr", "OpenGL, onPause");
        super.onPause();
        this.paused = true;
        // Clearing the counter makes hasRenderedFrames false until a draw runs after resume.
        if (this.renderer != null)
            this.renderer.resetFrameCounter();
    }

    @Override
    public void onResume() {
        AppLogger.log("TCGLSurface.java", 0, 40, "MediaPlayerMgr", "OpenGL, onResume");
        this.paused = false;
        // Adds a permit before the GL thread resumes, so a producer that blocked in drawFrame
        // during the pause can continue.
        if (this.frameSync != null) {
            this.frameSync.releasePermit();
        }
        super.onResume();
    }

    public void drawFrame(byte[] yData, byte[] uData, byte[] vData, int frameWidth,
            int frameHeight, int visibleWidth, int visibleHeight, float rotation, boolean flipped) {
        if (!this.isGles2) {
            return;
        }

        if (3 == this.renderState) {
            return;
        }

        if (this.renderActive) {
            boolean renderedFrames = this.renderer.hasRenderedFrames();
            if (!renderedFrames) {
                AppLogger.log("TCGLSurface.java", 0, 10, "MediaPlayerMgr", "DrawFrame, thread not start");
            }
        }
        setVideoSize(visibleWidth, visibleHeight);

        // Blocks until the previous frame has been drawn or a permit is added elsewhere; setFrame
        // comes after this, so a frame still waiting to be drawn is not normally overwritten.
        this.frameSync.acquirePermit();
        this.renderer.setFrame(yData, uData, vData, frameWidth, frameHeight, visibleWidth,
            visibleHeight, rotation, flipped, this.scaleMode, this.offsetX, this.zoomX, this.zoomY,
            this.displayMode);
        requestRender();
        if (!this.renderActive) {
            this.renderActive = true;
        }
    }

    /**
     * Resets the display parameters and swaps in a new one-permit semaphore through initRenderer;
     * a paused GL thread is resumed through the parent's onResume, which skips the extra permit
     * that this class's onResume adds.
     */
    public void startRender() {
        AppLogger.log("TCGLSurface.java", 0, 40, "MediaPlayerMgr", "OpenGL, prepareRender");

        this.renderState = 2;
        this.renderActive = true;
        initRenderer();
        
        if (this.paused) {
            AppLogger.log("TCGLSurface.java", 0, 10, "MediaPlayerMgr",
                    "OpenGL, render thread is pause, so resume it");
            super.onResume();
            this.paused = false;
        }
    }

    /**
     * State 3 makes later drawFrame calls return at once, the release frees a producer blocked in
     * acquirePermit, and reset drops any pending frame.
     */
    public void stopRender() {
        AppLogger.log("TCGLSurface.java", 0, 40, "MediaPlayerMgr", "OpenGL, stopRender");
        this.renderState = 3;
        this.renderActive = false;
        this.frameSync.releasePermit();
        this.renderer.reset();
    }

    /**
     * Called from the constructor and from startRender; on the first call frameSync is still null,
     * so the else branch, which needs an existing renderer, runs only on later calls. The renderer
     * is created and set only once because GLSurfaceView accepts setRenderer a single time.
     */
    private void initRenderer() {
        this.scaleMode = 0;
        this.offsetX = 0;
        this.zoomX = 1.0f;
        this.zoomY = 1.0f;
        this.displayMode = 0;
        // Each later call wakes any drawFrame waiting on the old semaphore, then starts a fresh one
        // with a single permit so the count does not rise above 1.
        if (this.frameSync == null) {
            this.frameSync = new FrameSemaphore(1);
        } else {
            this.frameSync.releasePermit();
            this.frameSync = new FrameSemaphore(1);
            this.renderer.setFrameSync(this.frameSync);
        }

        if (this.renderer == null) {
            this.renderer = new FrameRenderer(this.isGles2);
            this.renderer.setFrameSync(this.frameSync);
            setRenderer(this.renderer);
            setRenderMode(0);
        }
    }

    /**
     * Only stores the size for the next measure pass; no layout is requested here.
     */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    /**
     * getDefaultSize returns the spec's size for exact and at-most specs, so the video size is
     * used only when the parent leaves the size unspecified.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(this.videoWidth, widthMeasureSpec),
            getDefaultSize(this.videoHeight, heightMeasureSpec));
    }
}
