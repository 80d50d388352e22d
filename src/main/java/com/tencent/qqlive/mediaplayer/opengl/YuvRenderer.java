/*
 * Draws one YUV frame per call as a textured quad with OpenGL ES 2.0. The Y plane at full size and
 * the U and V planes at half width and height are uploaded as separate textures, and the fragment
 * shader combines them into RGB. updateGeometry rebuilds the quad's clip-space half-extents and
 * the texture window only when frame size, surface size, zoom, shifts, display mode or flip
 * change; a rotation change alone only reloads the transform matrix. The constructor and the
 * drawing methods issue GL calls, so they must run on the thread that holds the current context,
 * and setSurfaceSize supplies the surface size the aspect calculations use.
 */
package com.tencent.qqlive.mediaplayer.opengl;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class YuvRenderer {
    /**
     * Two triangles, 0-1-2 and 2-3-0, cover the four corners in the order vertexCoords lists them.
     */
    private final static short[] INDICES = new short[] { 0, 1, 2, 2, 3, 0 };

    private int program;
    /**
     * -1 means no texture yet; all three ids are deleted and regenerated on every drawFrame.
     */
    private int textureY = -1;
    private int textureU = -1;
    private int textureV = -1;
    private int positionLocation;
    private int textureCoordLocation;
    private int samplerYLocation;
    private int samplerULocation;
    private int samplerVLocation;
    private int transformMatrixLocation;
    private FloatBuffer vertexBuffer = null;
    private FloatBuffer textureCoordBuffer = null;
    private ShortBuffer indexBuffer = null;
    /**
     * One-element id buffers per plane for glGenTextures, created on the first upload and dropped
     * by resetBuffers.
     */
    private IntBuffer[] textureIdBuffers = new IntBuffer[3];
    /**
     * Direct native-order copies of each plane, reused while the incoming array length equals the
     * planeSizes entry at the same index.
     */
    private ByteBuffer[] planeBuffers = new ByteBuffer[3];
    private int[] planeSizes = new int[3];

    private int frameWidth = 0;
    private int frameHeight = 0;
    private int visibleWidth = 0;
    private int visibleHeight = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Set when the surface size changes and cleared at the start of updateGeometry, so the next
     * drawFrame rebuilds the quad.
     */
    private boolean needsGeometryUpdate = false;
    /**
     * -1 is a marker that forces the first drawFrame to compute the geometry and the rotation
     * matrix.
     */
    private float rotation = -1.0f;
    private boolean flipped = false;
    private int scaleMode = 0;
    private int offsetX = 0;
    private float zoomX = 1.0f;
    private float zoomY = 1.0f;
    /**
     * Window fractions kept across updateGeometry calls: the aspect-ratio branches set them, and
     * the zoom-out and fill branches of later calls read them.
     */
    private float scaleX = 0.0f;
    private float scaleY = 0.0f;
    /**
     * How far a zoomed picture overshoots the surface on one axis, e.g. 1.27 when it would be 27%
     * taller than the view; 1 when it fits.
     */
    private float fillScaleX = 0.0f;
    private float fillScaleY = 0.0f;
    private int displayMode = 0;

    /**
     * Assumes a 360x480 surface until setSurfaceSize reports the real one.
     */
    public YuvRenderer() {
        this.surfaceWidth = 360;
        this.surfaceHeight = 480;

        ByteBuffer indexBuffer1 = ByteBuffer.allocateDirect(INDICES.length * 2);
        indexBuffer1.order(ByteOrder.nativeOrder());
        this.indexBuffer = indexBuffer1.asShortBuffer();
        this.indexBuffer.put(INDICES);
        this.indexBuffer.position(0);
        this.initProgram();
    }

    public void setSurfaceSize(int width, int height) {
        if ((width != this.surfaceWidth) || (height != this.surfaceHeight)) {
            this.needsGeometryUpdate = true;
            this.surfaceWidth = width;
            this.surfaceHeight = height;
        }
    }

    public void drawFrame(GL10 gl, byte[] yData, byte[] uData, byte[] vData, int frameWidth,
            int frameHeight, int visibleWidth, int visibleHeight, float rotation, boolean flipped,
            int scaleMode, int offsetX, float zoomX, float zoomY, int displayMode) {
        // The clear uses the colour set earlier; the glClearColor after it only affects later
        // clears.
        GLES20.glClear(16640);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        // Visible size and rotation do not trigger a rebuild by themselves: a rotation change is
        // handled just below, and a new visible size is read only when another trigger fires.
        if (((this.frameWidth != frameWidth) || (this.frameHeight != frameHeight)
                || (this.rotation == -1.0f) || this.needsGeometryUpdate
                || (this.scaleMode != scaleMode) || (this.offsetX != offsetX) || (this.zoomX != zoomX)
                || (this.zoomY != zoomY) || displayMode != this.displayMode)) {

            this.rotation = rotation;
            this.flipped = flipped;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.visibleWidth = visibleWidth;
            this.visibleHeight = visibleHeight;
            this.scaleMode = scaleMode;
            this.offsetX = offsetX;
            this.zoomX = zoomX;
            this.zoomY = zoomY;
            this.displayMode = displayMode;
            this.updateGeometry(this.flipped, scaleMode, offsetX, zoomX, zoomY);
            this.updateRotation(this.rotation);
        }
        // The sizes are stored even when the geometry is kept, because the texture uploads below
        // read frameWidth and frameHeight.
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.visibleWidth = visibleWidth;
        this.visibleHeight = visibleHeight;
        if (this.rotation != rotation) {
            this.rotation = rotation;
            this.updateRotation(this.rotation);
        }
        // A flip change alone rebuilds the quad without touching the rotation matrix.
        if (this.flipped != flipped) {
            this.flipped = flipped;
            this.updateGeometry(this.flipped, scaleMode, offsetX, zoomX, zoomY);
        }

        // The previous frame's textures are deleted before new ones are made, so only one set of
        // three exists at a time.
        if (this.textureY != -1)
            GLES20.glDeleteTextures(1, new int[] { this.textureY }, 0);
        if (this.textureU != -1)
            GLES20.glDeleteTextures(1, new int[] { this.textureU }, 0);
        if (this.textureV != -1)
            GLES20.glDeleteTextures(1, new int[] { this.textureV }, 0);
        try {
            // Chroma sizes use integer halving, e.g. a 1920x1080 frame gives 960x540 U and V
            // textures; each array must hold at least width times height bytes.
            this.textureY = uploadTexture(1, yData, this.frameWidth, this.frameHeight);
            this.textureU = uploadTexture(2, uData, this.frameWidth / 2, this.frameHeight / 2);
            this.textureV = uploadTexture(3, vData, this.frameWidth / 2, this.frameHeight / 2);
        } catch (Exception ex) {
            return;
        }

        // Each vertex is three floats (12-byte stride) and each texture coordinate is two (8
        // bytes), matching the arrays built in updateGeometry.
        GLES20.glVertexAttribPointer(this.positionLocation, 3, 5126, false, 12,
                this.vertexBuffer);

        GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, 5126, false, 8,
                this.textureCoordBuffer);

        // Texture units 0, 1 and 2 hold Y, U and V, and each sampler uniform is pointed at its
        // unit.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, this.textureY);
        GLES20.glUniform1i(this.samplerYLocation, 0);

        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(3553, this.textureU);
        GLES20.glUniform1i(this.samplerULocation, 1);

        GLES20.glActiveTexture(33986);
        GLES20.glBindTexture(3553, this.textureV);
        GLES20.glUniform1i(this.samplerVLocation, 2);

        // Six indices draw the two triangles of the quad.
        GLES20.glDrawElements(4, INDICES.length, 5123, this.indexBuffer);
    }

    /**
     * Makes a new texture for plane 1, 2 or 3 (Y, U, V), sets its sampling parameters, uploads the
     * bytes as a width by height image and returns the new id.
     */
    private int uploadTexture(int planeNumber, byte[] data, int width, int height) throws Exception {
        int planeIndex = planeNumber - 1;
        if (this.textureIdBuffers[0] == null) {
            this.textureIdBuffers[0] = IntBuffer.allocate(1);
            this.textureIdBuffers[1] = IntBuffer.allocate(1);
            this.textureIdBuffers[2] = IntBuffer.allocate(1);
        }
        // clear rewinds the buffer, so glGenTextures writes the new id at position 0 and get reads
        // it back.
        this.textureIdBuffers[planeIndex].clear();
        GLES20.glGenTextures(1, this.textureIdBuffers[planeIndex]);
        int textureId = this.textureIdBuffers[planeIndex].get();
        GLES20.glBindTexture(3553, textureId);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);

        // A new direct buffer is allocated only on the first upload or when the plane's byte
        // length changes; an allocation failure is logged and rethrown to drawFrame.
        if ((this.planeBuffers[planeIndex] == null)
                || (this.planeSizes[planeIndex] != data.length)) {
            try {
                this.planeBuffers[planeIndex] = ByteBuffer.allocateDirect(data.length);
                this.planeBuffers[planeIndex].order(ByteOrder.nativeOrder());
            } catch (Exception ex) {
                Log.d("TCGLDisplayV2", "allocate error: " + ex.toString());
                throw ex;
            }
        }
        this.planeSizes[planeIndex] = data.length;
        // put starts at position 0 because every earlier upload rewound the buffer, and the
        // capacity equals data.length.
        this.planeBuffers[planeIndex].put(data);
        this.planeBuffers[planeIndex].position(0);
        // Rows are read tightly packed, which matters for odd widths: a 179-pixel chroma row is
        // not padded to 180 bytes.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(3553, 0, 6409, width, height, 0, 6409, 5121,
                this.planeBuffers[planeIndex]);
        return textureId;
    }

    /**
     * Builds a rotation about the z axis and loads it into the program made current in
     * initProgram; the vertex shader multiplies the position on the left as a row vector. Example:
     * 90 degrees gives sin about 1 and cos about 0.0000013, since pi is taken as 3.14159.
     */
    private void updateRotation(float degree) {
        float radian = 3.14159F * degree / 180.0F;
        float sin = (float) Math.sin(radian);
        float cos = (float) Math.cos(radian);
        float[] matrix = { cos, sin, 0.0F, 0.0F, -sin, cos, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F,
                0.0F, 0.0F, 0.0F, 1.0F };

        ByteBuffer matrixByteBuffer = ByteBuffer.allocateDirect(matrix.length * 4);
        matrixByteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer fb = matrixByteBuffer.asFloatBuffer();
        fb.put(matrix);
        fb.position(0);
        GLES20.glUniformMatrix4fv(this.transformMatrixLocation, 1, false, fb);
    }

    /**
     * Works out the quad's half-width and half-height in clip space (the quad spans minus to plus
     * each) and the texture window from left to right and top to bottom. The branch depends on
     * flip, zoom and the aspect ratio (visibleWidth * surfaceHeight) / (visibleHeight *
     * surfaceWidth), which is 1 when video and surface have the same shape; outside the flip case
     * zoomX is replaced by zoomY.
     */
    private void updateGeometry(boolean flipped, int scaleMode, int offsetX, float zoomX,
            float zoomY) {
        float widthScale = 1.0f;
        float heightScale = 0.0f;
        this.needsGeometryUpdate = false;

        // A flip leads to the full-quad case below, which then reads scaleX and scaleY left by
        // earlier calls.
        if (flipped) {
            widthScale = 1.0f;
            heightScale = 1.0f;
            this.fillScaleX = 1.0f;
            this.fillScaleY = 1.0f;
        } else if (zoomY < 1.0f && zoomY > 0.0f) {
            this.fillScaleX = 1.0f;
            this.fillScaleY = 1.0f;
            if (this.scaleX > 0.0f && this.scaleX < 1.0f) {
                widthScale = this.visibleWidth * zoomY * this.surfaceHeight
                        / (this.visibleHeight * this.surfaceWidth) / this.scaleX;
                heightScale = this.surfaceWidth * zoomY * this.visibleHeight
                        / (this.surfaceHeight * this.visibleWidth) / this.scaleY;
                zoomX = zoomY;
            } else {
                float aspect = (float) (this.visibleWidth * this.surfaceHeight)
                        / (this.visibleHeight * this.surfaceWidth);
                widthScale = aspect >= 1.0f ? zoomY : aspect * zoomY;
                heightScale = aspect >= 1.0f ? zoomY / aspect : zoomY;
                zoomX = zoomY;
            }
        } else if ((float) (this.visibleWidth * this.surfaceHeight)
                / (this.visibleHeight * this.surfaceWidth) >= 1.0f) {
            widthScale = 1.0f;
            this.scaleX = (float) (this.surfaceWidth * this.visibleHeight)
                    / (this.surfaceHeight * this.visibleWidth);
            this.scaleY = 1.0f;
            heightScale = this.surfaceWidth * zoomY * this.visibleHeight
                    / (this.surfaceHeight * this.visibleWidth);
            this.fillScaleX = 1.0f;
            this.fillScaleY = 1.0f;
            if (heightScale >= 1.0f) {
                this.fillScaleY = this.surfaceWidth * this.visibleHeight * zoomY
                        / (this.surfaceHeight * this.visibleWidth);
                zoomX = zoomY;
                heightScale = 1.0f;
                widthScale = 1.0f;
            } else {
                zoomX = zoomY;
            }
        } else {
            heightScale = 1.0f;
            this.scaleX = 1.0f;
            this.scaleY = (float) (this.visibleWidth * this.surfaceHeight)
                    / (this.surfaceWidth * this.visibleHeight);
            widthScale = this.visibleWidth * zoomY * this.surfaceHeight
                    / (this.visibleHeight * this.surfaceWidth);
            this.fillScaleX = 1.0f;
            this.fillScaleY = 1.0f;
            if (widthScale >= 1.0f) {
                this.fillScaleX = this.visibleWidth * this.surfaceHeight * zoomY
                        / (this.visibleHeight * this.surfaceWidth);
                zoomX = zoomY;
                heightScale = 1.0f;
                widthScale = 1.0f;
            } else {
                zoomX = zoomY;
            }
        }

        // scaleMode acts here as a horizontal shift in pixels and offsetX as a vertical one, both
        // divided by the zoomed surface size: scaleMode 100 on a 1000-pixel-wide surface at zoom 2
        // gives -0.05, and offsetX 100 on a 2000-pixel-tall surface at zoom 2 gives 0.025.
        float leftTextureCoordinate = -scaleMode / (this.surfaceWidth * zoomX);
        float verticalOffset = offsetX / (this.surfaceHeight * zoomY);
        // Fractions of the decoded frame that are padding outside the visible area
        float horizontalCrop = (float) (this.frameWidth - this.visibleWidth) / this.frameWidth;
        // Vertical padding is split evenly between top and bottom, while horizontal padding is cut
        // from the right only: a 1920x1088 frame showing 1920x1080 gives 8 / 1088 / 2, about
        // 0.0037.
        float verticalCrop = (float) (this.frameHeight - this.visibleHeight) / this.frameHeight
                / 2.0f;
        float rightTextureCoordinate;
        float topTextureCoordinate;
        float bottomTextureCoordinate;

        // Bars at the sides: the whole visible width is shown, and a window of height (1 - 2 *
        // verticalCrop) / zoomY is moved by verticalOffset and then pushed back inside the visible
        // rows. With no crop and zoom 2, offset 0.3 gives top 0.3 and bottom 0.8; offset 0.7 first
        // gives bottom 1.2, which becomes bottom 1.0 and top 0.5.
        if (widthScale < 1.0f && heightScale == 1.0f) {
            rightTextureCoordinate = 1.0f - horizontalCrop;
            bottomTextureCoordinate = (1.0f - 2.0f * verticalCrop) / zoomY + verticalOffset
                    + verticalCrop;
            topTextureCoordinate = verticalOffset + verticalCrop;
            if (bottomTextureCoordinate > 1.0f - verticalCrop) {
                bottomTextureCoordinate = 1.0f - verticalCrop;
                topTextureCoordinate = bottomTextureCoordinate - (1.0f - 2.0f * verticalCrop) / zoomY;
            }
            if (topTextureCoordinate < verticalCrop) {
                bottomTextureCoordinate = (1.0f - 2.0f * verticalCrop) / zoomY + verticalCrop;
                topTextureCoordinate = verticalCrop;
            }
            // These scales are kept for the zoom-out branch of a later call.
            this.scaleX = 1.0f;
            this.scaleY = (float) (this.visibleWidth * this.surfaceHeight)
                    / (this.surfaceWidth * this.visibleHeight);
            leftTextureCoordinate = 0.0f;
        } else if (heightScale < 1.0f && widthScale == 1.0f) {
            bottomTextureCoordinate = 1.0f - verticalCrop;
            rightTextureCoordinate = (1.0f - horizontalCrop) / zoomX + leftTextureCoordinate;
            if (rightTextureCoordinate > 1.0f - horizontalCrop) {
                rightTextureCoordinate = 1.0f - horizontalCrop;
                leftTextureCoordinate = rightTextureCoordinate - (1.0f - horizontalCrop) / zoomX;
            }
            if (leftTextureCoordinate < 0.0f) {
                leftTextureCoordinate = 0.0f;
                rightTextureCoordinate = (1.0f - horizontalCrop) / zoomX;
            }
            this.scaleX = (float) (this.surfaceWidth * this.visibleHeight)
                    / (this.surfaceHeight * this.visibleWidth);
            this.scaleY = 1.0f;
            topTextureCoordinate = verticalCrop;
        } else if (widthScale == 1.0f && heightScale == 1.0f) {
            rightTextureCoordinate = (1.0f - horizontalCrop) / this.fillScaleX / this.fillScaleY
                    * this.scaleX + leftTextureCoordinate;
            bottomTextureCoordinate = (1.0f - 2.0f * verticalCrop) / this.fillScaleX
                    / this.fillScaleY * this.scaleY + verticalOffset + verticalCrop;
            topTextureCoordinate = verticalOffset + verticalCrop;
            if (rightTextureCoordinate > 1.0f - horizontalCrop) {
                rightTextureCoordinate = 1.0f - horizontalCrop;
                leftTextureCoordinate = rightTextureCoordinate
                        - (1.0f - horizontalCrop) / this.fillScaleX / this.fillScaleY * this.scaleX;
            }
            if (bottomTextureCoordinate > 1.0f - verticalCrop) {
                bottomTextureCoordinate = 1.0f - verticalCrop;
                topTextureCoordinate = bottomTextureCoordinate
                        - (1.0f - 2.0f * verticalCrop) / this.fillScaleX / this.fillScaleY
                                * this.scaleY;
            }
            if (leftTextureCoordinate < 0.0f) {
                leftTextureCoordinate = 0.0f;
                rightTextureCoordinate = (1.0f - horizontalCrop) / this.fillScaleX
                        / this.fillScaleY * this.scaleX;
            }
            if (topTextureCoordinate < verticalCrop) {
                bottomTextureCoordinate = (1.0f - 2.0f * verticalCrop) / this.fillScaleX
                        / this.fillScaleY * this.scaleY + verticalCrop;
                topTextureCoordinate = verticalCrop;
            }
        } else {
            // Any other mix of extents shows the whole visible area.
            rightTextureCoordinate = 1.0f - horizontalCrop;
            bottomTextureCoordinate = 1.0f - verticalCrop;
            leftTextureCoordinate = 0.0f;
            topTextureCoordinate = verticalCrop;
        }

        // Display modes 1 and 3 stretch the quad to the full width and show the whole visible
        // area; modes 2 and 3 do the same for the height, so mode 3 fills the view in both
        // directions.
        if ((this.displayMode == 1) || (this.displayMode == 3)) {
            widthScale = 1.0f;
            rightTextureCoordinate = 1.0f - horizontalCrop;
            bottomTextureCoordinate = 1.0f - verticalCrop;
            leftTextureCoordinate = 0.0f;
            topTextureCoordinate = verticalCrop;
        }

        if ((this.displayMode == 2) || (this.displayMode == 3)) {
            heightScale = 1.0f;
            rightTextureCoordinate = 1.0f - horizontalCrop;
            bottomTextureCoordinate = 1.0f - verticalCrop;
            leftTextureCoordinate = 0.0f;
            topTextureCoordinate = verticalCrop;
        }

        // Corners run right-bottom, right-top, left-top, left-bottom and pair with the texture
        // coordinates in the same order, so the window's top row lands on the quad's top edge.
        float[] vertexCoords = { widthScale, -heightScale, 0.0F, widthScale, heightScale, 0.0F,
                -widthScale, heightScale, 0.0F, -widthScale, -heightScale, 0.0F };

        float[] textureCoords = { rightTextureCoordinate, bottomTextureCoordinate,
                rightTextureCoordinate, topTextureCoordinate, leftTextureCoordinate,
                topTextureCoordinate, leftTextureCoordinate, bottomTextureCoordinate };

        // New direct buffers replace the old ones; drawFrame passes them to the attribute pointers
        // on every frame.
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = vertexByteBuffer.asFloatBuffer();
        this.vertexBuffer.put(vertexCoords);
        this.vertexBuffer.position(0);

        ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4);
        textureByteBuffer.order(ByteOrder.nativeOrder());
        this.textureCoordBuffer = textureByteBuffer.asFloatBuffer();
        this.textureCoordBuffer.put(textureCoords);
        this.textureCoordBuffer.position(0);
    }

    /**
     * Compiles the vertex and fragment sources, links them, makes the result current and caches
     * the attribute and uniform locations. The fragment shader centres U and V by subtracting 0.5
     * and, since a mat3 is filled column by column, computes R = Y + 1.402 V, G = Y - 0.34414 U -
     * 0.71414 V and B = Y + 1.772 U.
     */
    public void initProgram() {
        int vertexShader = ShaderUtils.compileShader(35633,
                "attribute vec4 position;\nattribute mediump vec2 textureCoordinate;\nvarying mediump vec2 coordinate;\nuniform mat4 transformMatrix;\nvoid main()\n{\n   gl_Position = position * transformMatrix; \n   coordinate = textureCoordinate; \n}\n");
        int pixelShader = 0;
        int newProgram = 0;
        if (vertexShader != 0) {
            pixelShader = ShaderUtils.compileShader(35632,
                    "precision highp float;\nuniform sampler2D SamplerY;\nuniform sampler2D SamplerU;\nuniform sampler2D SamplerV;\nvarying highp vec2 coordinate;\nvoid main()\n{\n    highp vec3 yuv;\n    highp vec3 rgb;    \n    yuv.x = texture2D(SamplerY, coordinate).r;    \n    yuv.y = texture2D(SamplerU, coordinate).r-0.5;    \n    yuv.z = texture2D(SamplerV, coordinate).r-0.5 ;    \n    rgb = mat3(      1,       1,      1,\n               \t\t0, \t\t-.34414, 1.772,\n               \t\t1.402, \t-.71414, 0) * yuv;    \n    gl_FragColor = vec4(rgb, 1);\n}\n");
            if (pixelShader != 0) {
                newProgram = GLES20.glCreateProgram();
                if (newProgram != 0) {
                    GLES20.glAttachShader(newProgram, vertexShader);
                    ShaderUtils.checkGlError("glAttachShader");
                    GLES20.glAttachShader(newProgram, pixelShader);
                    ShaderUtils.checkGlError("glAttachShader");
                    GLES20.glLinkProgram(newProgram);
                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(newProgram, 35714, linkStatus, 0);
                    // When linking fails the program is deleted and the id falls back to 0.
                    if (linkStatus[0] != 1) {
                        Log.e("ES20_ERROR", "Could not link program: ");
                        Log.e("ES20_ERROR", GLES20.glGetProgramInfoLog(newProgram));
                        GLES20.glDeleteProgram(newProgram);
                        newProgram = 0;
                    }
                }
            }
        }
        this.program = newProgram;
        GLES20.glUseProgram(this.program);
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        this.textureCoordLocation = GLES20.glGetAttribLocation(this.program, "textureCoordinate");
        this.samplerYLocation = GLES20.glGetUniformLocation(this.program, "SamplerY");
        this.samplerULocation = GLES20.glGetUniformLocation(this.program, "SamplerU");
        this.samplerVLocation = GLES20.glGetUniformLocation(this.program, "SamplerV");
        this.transformMatrixLocation = GLES20.glGetUniformLocation(this.program, "transformMatrix");

        // Both attributes stay enabled from here on; drawFrame only repoints them.
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
    }

    /**
     * Drops the cached id and plane buffers so the next upload allocates new ones; the texture ids
     * are kept and are deleted by the next drawFrame as usual.
     */
    public void resetBuffers() {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);

        this.textureIdBuffers[0] = null;
        this.textureIdBuffers[1] = null;
        this.textureIdBuffers[2] = null;

        this.planeBuffers[0] = null;
        this.planeBuffers[1] = null;
        this.planeBuffers[2] = null;

        this.planeSizes[0] = 0;
        this.planeSizes[1] = 0;
        this.planeSizes[2] = 0;
    }
}
