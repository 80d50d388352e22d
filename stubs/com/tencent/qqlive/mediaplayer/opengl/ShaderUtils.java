// Stand-in for the player SDK's GL shader helpers: compile one shader, log GL errors.
package com.tencent.qqlive.mediaplayer.opengl;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderUtils {
    /**
     * The shader id, or 0 when it does not compile.
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e("ShaderUtils", "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("ShaderUtils", op + ": glError " + error);
        }
    }
}
