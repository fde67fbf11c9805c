package com.welrovan.theme.store.livewallpaper.hypnoclock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One clock part: a textured quad from -1 to 1 around the origin, drawn with the texture that is
 * bound. width is the texture's width in pixels; scale grows the distances the renderer moves the
 * quad, so a larger scale shows it smaller (width times scale stays about 1024). The colour
 * channels run from 0 to 255.
 */
final class ClockSprite {
   /**
    * Corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
    */
   private static final FloatBuffer VERTICES = buffer(new float[]{-1.0F, -1.0F, 0.0F, 1.0F, -1.0F, 0.0F, -1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F});
   /**
    * t is 1 at the bottom corners and 0 at the top, so a bitmap's first row lands on top.
    */
   private static final FloatBuffer TEXTURE = buffer(new float[]{0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F});
   int scale = 1;
   int width = 1024;
   int red = 255;
   int green = 255;
   int blue = 255;

   private static FloatBuffer buffer(float[] values) {
      FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      // Back to position 0 so GL reads from the first value.
      buffer.put(values).position(0);
      return buffer;
   }

   final void draw(GL10 gl) {
      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, VERTICES);
      gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, TEXTURE);
      gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
   }
}
