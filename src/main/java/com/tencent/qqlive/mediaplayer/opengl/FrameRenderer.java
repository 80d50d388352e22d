/*
 * Keeps the latest YUV frame handed over by setFrame and draws it on the GL thread through a
 * YuvRenderer, which exists only when rendering is enabled and a surface has been created.
 * setFrame and onDrawFrame are both synchronized on this renderer, so a frame's planes and
 * parameters cannot be swapped during a draw. A shared FrameSemaphore paces the producer: it takes
 * a permit before each setFrame, and the next draw gives it back. reset and hasRenderedFrames let
 * the owning view drop the pending frame and check whether any draw has run since the last reset.
 */
package com.tencent.qqlive.mediaplayer.opengl;

import android.opengl.GLSurfaceView;

import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Called on the GL thread, while setFrame comes from the producer. Every return of onDrawFrame
 * releases one frameSync permit, also after an exception while drawing.
 */
public class FrameRenderer implements GLSurfaceView.Renderer {
    /**
     * Created in onSurfaceCreated only when renderEnabled is true; while it is null, draws skip
     * the upload and surface size changes set no viewport.
     */
    private YuvRenderer yuvRenderer = null;
    /**
     * One holder reused for every frame; it keeps references to the caller's plane arrays, is null
     * until the first setFrame, and is null again after reset.
     */
    private FrameData frameData = null;
    /**
     * Acts as a flag, not a count: any draw takes it from 0 to 1 and then to 2, and only reset or
     * resetFrameCounter set it back to 0.
     */
    private int frameCounter = 0;
    private boolean renderEnabled = true;
    private FrameSemaphore frameSync = null;

    public FrameRenderer(boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
    }

    /**
     * The view calls this each time it replaces its semaphore, so releases reach the semaphore the
     * producer is waiting on.
     */
    public void setFrameSync(FrameSemaphore frameSync) {
        this.frameSync = frameSync;
    }

    /**
     * Drops the pending frame, so draws return permits without drawing until the next setFrame,
     * and discards the YuvRenderer's cached upload buffers; any exception is swallowed.
     */
    public synchronized void reset() {
        try {
            this.frameCounter = 0;
            this.frameData = null;
            if (this.yuvRenderer != null) {
                this.yuvRenderer.resetBuffers();
            }
        } catch (Exception localException) {
        }
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        if(this.frameCounter > -16)
        {
            this.frameCounter = 1;
        }
        this.frameCounter++;
        // Nothing is drawn while rendering is disabled, but the permit is still returned so the
        // producer is not left blocked.
        if (!this.renderEnabled) {
            if (this.frameSync != null) {
                this.frameSync.releasePermit();
            }
            return;
        }
        
        try {
            if (this.frameData == null) {
                if (this.frameSync != null) {
                    this.frameSync.releasePermit();
                }
                return;
            }

            // A holder exists without planes when every setFrame so far passed a null plane,
            // because setData ignores such calls.
            if (!this.frameData.isReady()) {
                if (this.frameSync != null) {
                    this.frameSync.releasePermit();
                }
                return;
            }

            // All geometry inputs travel with each frame; YuvRenderer compares them with its
            // stored copies to decide whether to rebuild the quad.
            if (this.renderEnabled && this.yuvRenderer != null) {
                this.yuvRenderer.drawFrame(gl, this.frameData.yData, this.frameData.uData,
                    this.frameData.vData, this.frameData.frameWidth, this.frameData.frameHeight,
                    this.frameData.visibleWidth, this.frameData.visibleHeight,
                    this.frameData.rotation, this.frameData.flipped, this.frameData.scaleMode,
                    this.frameData.offsetX, this.frameData.zoomX, this.frameData.zoomY,
                    this.frameData.displayMode);
            }
            if (this.frameSync != null) {
                this.frameSync.releasePermit();
            }
        } catch (Exception localException) {
            if (this.frameSync != null) {
                this.frameSync.releasePermit();
            }
        }
    }

    /**
     * True once any draw has run since the last reset or resetFrameCounter; the view's drawFrame
     * reads it without taking the lock.
     */
    public boolean hasRenderedFrames() {
        return this.frameCounter > 0;
    }

    public void resetFrameCounter() {
        this.frameCounter = 0;
    }

    /**
     * The new size marks the renderer's geometry stale only when it differs from the stored size.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (this.yuvRenderer != null) {
            this.yuvRenderer.setSurfaceSize(width, height);
            gl.glViewport(0, 0, width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A fresh YuvRenderer is made for each created surface because its constructor compiles
        // the shader program, which needs the context current on this GL thread.
        if (this.renderEnabled) {
            this.yuvRenderer = new YuvRenderer();
        }
        gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        gl.glEnable(3553);
    }

    /**
     * Producer side: stores the frame for the next draw and creates the holder on first use; a
     * second call before that draw replaces the pending frame, and any exception is dropped.
     */
    public synchronized void setFrame(byte[] yData, byte[] uData, byte[] vData, int frameWidth, int frameHeight,
            int visibleWidth, int visibleHeight, float rotation, boolean flipped, int scaleMode,
            int offsetX, float zoomX, float zoomY, int displayMode) {
        try {
            if (this.frameData == null) {
                this.frameData = new FrameData();
            }
            this.frameData.setData(yData, uData, vData, frameWidth, frameHeight, visibleWidth,
                visibleHeight, rotation, flipped, scaleMode, offsetX, zoomX, zoomY, displayMode);
        } catch (Exception localException) {
        }
    }

    private class FrameData {
        public byte[] yData = null;
        public byte[] uData = null;
        public byte[] vData = null;
        public int visibleWidth = 0;
        public int visibleHeight = 0;
        public int frameWidth = 0;
        public int frameHeight = 0;
        public float rotation = 0.0f;
        public boolean flipped = false;
        public int scaleMode = 0;
        public int offsetX = 0;
        public float zoomX = 1.0f;
        public float zoomY = 1.0f;
        public int displayMode = 0;

        public FrameData() {
        }

        public void setData(byte[] yData, byte[] uData, byte[] vData, int frameWidth,
                int frameHeight, int visibleWidth, int visibleHeight, float rotation,
                boolean flipped, int scaleMode, int offsetX, float zoomX, float zoomY, int displayMode) {
            // If any plane is null the call is ignored as a whole, so the previous frame and all
            // of its display parameters stay in place.
            if ((yData == null) || (uData == null) || (vData == null)) {
                return;
            }

            this.yData = yData;
            this.uData = uData;
            this.vData = vData;
            this.visibleWidth = visibleWidth;
            this.visibleHeight = visibleHeight;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.rotation = rotation;
            this.flipped = flipped;
            this.scaleMode = scaleMode;
            this.offsetX = offsetX;
            this.zoomX = zoomX;
            this.zoomY = zoomY;
            this.displayMode = displayMode;
        }

        public boolean isReady() {
            return (this.yData != null) && (this.uData != null) && (this.vData != null);
        }
    }
}
