/*
 * Draws a list of animated sticker sprites on a transparent background with OpenGL ES 2.0, each
 * sprite as one textured quad. onSurfaceChanged builds the orthographic projection, the camera and
 * the shader program. onDrawFrame then goes through each sprite added by addSprite: it builds a
 * model matrix from the sprite's offset, rotation, mirroring and scale, uploads the current bitmap
 * as a temporary texture, draws, deletes the texture and steps the frame index. Projection,
 * camera, program and handles are written on surface change and read every frame, so drawing
 * relies on onSurfaceChanged having run first. Each frame is padded with a sleep, so the loop runs
 * at most five frames a second.
 */
package com.renmeria.gl;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.renmeria.sticker.StickerModel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class StickerRenderer implements GLSurfaceView.Renderer {
   /**
    * Matrices are 16-float column-major arrays as used by android.opengl.Matrix. The vertex and
    * texture-coordinate buffers hold a single quad that every sprite shares. viewRect keeps the
    * visible world extents computed in onSurfaceChanged.
    */
   private int mvpMatrixHandle;    private final FloatBuffer vertexBuffer;    private final FloatBuffer texCoordBuffer;    private int viewWidth;    private final float[] viewMatrix;    private float[] transformMatrix;    private float[] projectionMatrix;    private final ArrayList<StickerModel> sprites;    private final float[] mvpMatrix;    private int textureHandle;    private int positionHandle;    private RectF viewRect;    private int viewHeight;    private int program; private final float[] modelMatrix;    private int texCoordHandle;

    /**
     * Returns the shader name, or 0 when GL cannot create the shader or compilation fails; a
     * failed shader is deleted before 0 is returned. The status is read through a one-element
     * array because GLES20 writes results into arrays.
     */
    private static int compileShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        if(shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if(compileStatus[0] == 0) {
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }

        return shader;
    }

    /**
     * Sprites are drawn in insertion order, so a later sprite blends over earlier ones where they
     * overlap.
     */
    public final void addSprite(StickerModel sprite) {
        this.sprites.add(sprite);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // Asks for a garbage collection, then takes the frame start time used by the pacing at the
        // end.
        System.gc();
        long startTime = SystemClock.uptimeMillis();
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // Both buffers are cleared to the transparent black set just above.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Standard alpha blending: with source alpha 0.25, the result is 0.25 of the sprite colour
        // plus 0.75 of what is already drawn.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(this.program);

        for(StickerModel sprite : this.sprites) {
            // Each Matrix call post-multiplies, so a vertex is scaled first, then mirrored,
            // rotated and translated last. For example, corner (1, 1) with scale 0.5 and offset
            // (0.2, 0) lands at (0.7, 0.5).
            Matrix.setIdentityM(this.modelMatrix, 0);
            Matrix.translateM(this.modelMatrix, 0, sprite.offsetX, sprite.offsetY, 0.0F);
            if(sprite.rotation != 0.0F) {
                // The angle is in degrees about the Z axis, which points at the camera.
                Matrix.rotateM(this.modelMatrix, 0, sprite.rotation, 0.0F, 0.0F, 1.0F);
            }

            // A 180-degree turn about Y negates x (and z, which is 0 for the quad), which gives a
            // left-right flip.
            if(sprite.mirrored) {
                // Mirror the sprite horizontally
                Matrix.rotateM(this.modelMatrix, 0, 180.0F, 0.0F, 1.0F, 0.0F);
            }

            Matrix.scaleM(this.modelMatrix, 0, sprite.scale, sprite.scale, 1.0F);
            // The MVP matrix is built as projection × view × model in two multiplies.
            Matrix.multiplyMM(this.mvpMatrix, 0, this.viewMatrix, 0, this.modelMatrix, 0);
            Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, this.mvpMatrix, 0);
            // Points the sampler at texture unit 0, where the upload below binds the texture.
            GLES20.glUniform1i(this.textureHandle, 0);
            // The frame shown is the one at the current index, read before the index is advanced
            // below; the index must stay below the list size, or this get throws.
            Bitmap bitmap = sprite.bitmaps.get(sprite.index);
            int[] textures = new int[1];
            int textureId;
            // A new texture is created and uploaded from the bitmap every frame and deleted after
            // the draw. A missing or recycled bitmap leaves textureId at 0, which glDeleteTextures
            // ignores.
            if(bitmap != null && !bitmap.isRecycled()) {
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                textureId = textures[0];
            } else {
                textureId = 0;
            }

            // Advance to the next animation frame, wrapping around at the end
            if(sprite.index == sprite.bitmaps.size() - 1) {
                // With three bitmaps the index runs 0, 1, 2, 0, so the animation advances one
                // bitmap per drawn frame.
                sprite.index = 0;
            } else {
                ++sprite.index;
            }

            GLES20.glEnableVertexAttribArray(this.positionHandle);
            // Stride 0 means tightly packed data: three floats per position and two per texture
            // coordinate, six vertices each, matching the buffers filled in the constructor.
            GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.texCoordHandle);
            GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 6);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }

        // The attribute arrays are enabled once per sprite but disabled only once, after the loop.
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.texCoordHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
        // A frame that took 30 ms sleeps for 170 ms; a frame that already took 200 ms or more does
        // not sleep.
        long elapsed = Math.abs(SystemClock.uptimeMillis() - startTime);
        // Keep each frame at least 200 ms long
        if(elapsed < 200L) {
            try {
                Thread.sleep(200L - elapsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        float widthF = width;
        float heightF = height;
        this.viewWidth = width;
        this.viewHeight = height;
        float aspect = widthF / heightF;
        // The shorter screen side maps to -1..1 and the longer side is widened by the ratio, so
        // the quad keeps square proportions. For 1920×1080, aspect is about 1.78, so x spans ±1.78
        // and y spans ±1.
        if(width > height) {
            if(1.0F > aspect) {
                Matrix.orthoM(this.projectionMatrix, 0, -aspect * 1.0F, aspect * 1.0F, -1.0F, 1.0F, 3.0F, 5.0F);
            } else {
                Matrix.orthoM(this.projectionMatrix, 0, -aspect / 1.0F, aspect / 1.0F, -1.0F, 1.0F, 3.0F, 5.0F);
            }

            this.viewRect.left = -aspect / 1.0F;
            this.viewRect.right = aspect / 1.0F;
            this.viewRect.top = -1.0F;
            this.viewRect.bottom = 1.0F;
        } else if(1.0F > aspect) {
            Matrix.orthoM(this.projectionMatrix, 0, -1.0F, 1.0F, -1.0F / aspect * 1.0F, 1.0F / aspect * 1.0F, 3.0F, 10.0F);
            this.viewRect.left = -1.0F;
            this.viewRect.right = 1.0F;
            this.viewRect.top = -1.0F / aspect * 1.0F;
            this.viewRect.bottom = 1.0F / aspect * 1.0F;
        } else {
            Matrix.orthoM(this.projectionMatrix, 0, -1.0F, 1.0F, -1.0F / aspect, 1.0F / aspect, 3.0F, 10.0F);
            this.viewRect.left = -1.0F;
            this.viewRect.right = 1.0F;
            this.viewRect.top = -aspect * 1.0F;
            this.viewRect.bottom = aspect * 1.0F;
        }

        // The camera sits at z = 3 looking at the origin with Y up. The quad at z = 0 is therefore
        // 3 units away, within the near/far range of 3 to 5 or 3 to 10 set above. This camera
        // replaces the one set in onSurfaceCreated.
        Matrix.setLookAtM(this.viewMatrix, 0, 0.0F, 0.0F, 3.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
        // The vertex shader multiplies each position by the MVP uniform and passes the texture
        // coordinate through unchanged; the fragment shader outputs the sampled texel.
        int vertexShader = compileShader("attribute vec4 vPosition;              \nattribute vec2 vCoord;                 \nuniform mat4 vMatrix;                  \n\nvarying vec2 textureCoordinate;        \n\nvoid main(){                           \n    gl_Position = vMatrix*vPosition;   \n    textureCoordinate = vCoord;        \n}", GLES20.GL_VERTEX_SHADER);
        int fragmentShader = compileShader("precision mediump float;                           \nvarying vec2 textureCoordinate;                    \nuniform sampler2D vTexture;                        \nvoid main() {                                      \n    gl_FragColor = texture2D( vTexture, textureCoordinate );\n}", GLES20.GL_FRAGMENT_SHADER);
        // The program is rebuilt every time the surface changes.
        this.program = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.program, vertexShader);
        GLES20.glAttachShader(this.program, fragmentShader);
        // Attribute bindings only take effect if made before linking; they fix vPosition at
        // location 0 and vCoord at location 1.
        GLES20.glBindAttribLocation(this.program, 0, "vPosition");
        GLES20.glBindAttribLocation(this.program, 1, "vCoord");
        GLES20.glLinkProgram(this.program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if(linkStatus[0] == 0) {
            GLES20.glDeleteProgram(this.program);
            this.program = 0;
        }

        // A failed link ends in an exception, so drawing never goes ahead with program 0.
        if(this.program == 0) {
            throw new RuntimeException("Create program fail");
        } else {
            this.positionHandle = GLES20.glGetAttribLocation(this.program, "vPosition");
            this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "vCoord");
            this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.program, "vMatrix");
            this.textureHandle = GLES20.glGetUniformLocation(this.program, "vTexture");
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // Sets the initial camera; onSurfaceChanged, which GLSurfaceView calls after this method,
        // overwrites it.
        Matrix.setLookAtM(this.viewMatrix, 0, 0.0F, 0.0F, -0.5F, 0.0F, 0.0F, -5.0F, 0.0F, 1.0F, 0.0F);
    }

    public StickerRenderer() {
        this.sprites = new ArrayList<>();
        this.viewRect = new RectF();
        this.viewMatrix = new float[16];
        this.projectionMatrix = new float[16];
        this.transformMatrix = new float[16];
        this.modelMatrix = new float[16];
        this.mvpMatrix = new float[16];
        // The 72 bytes hold 18 floats: six x, y, z vertices forming two triangles that cover the
        // square from -1 to 1. The 48 bytes hold the matching six (s, t) pairs.
        this.vertexBuffer = ByteBuffer.allocateDirect(72).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoordBuffer = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(new float[]{-1.0F, 1.0F, 0.0F, -1.0F, -1.0F, 0.0F, 1.0F, -1.0F, 0.0F, 1.0F, -1.0F, 0.0F, 1.0F, 1.0F, 0.0F, -1.0F, 1.0F, 0.0F}).position(0);
        // Texture t = 0 sits on the top vertices (y = 1), which with GLUtils.texImage2D puts the
        // bitmap's first row at the top. position(0) rewinds each buffer after put, so GL reads
        // from the start.
        this.texCoordBuffer.put(new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F}).position(0);
    }
}
