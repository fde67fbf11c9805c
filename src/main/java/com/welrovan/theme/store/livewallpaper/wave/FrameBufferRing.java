/*
 * Keeps three equal-sized frame buffers, each with one 16-bit float RGB colour attachment, plus an
 * index that marks the current one. The previous, current and next getters read neighbours of that
 * index without moving it. Only advance moves the index, so a caller can read one buffer and write
 * the next, then rotate. Building and clearing need a current GL context, so construct on the
 * render thread. dispose frees all three buffers.
 */
package com.welrovan.theme.store.livewallpaper.wave;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer.FrameBufferBuilder;
import com.badlogic.gdx.utils.Disposable;

// Fixed ring of float frame buffers, cycled by index.
final class FrameBufferRing implements Disposable {
    final WaterRippleScene owner;
    private int size;
    private int index;
    private FrameBuffer[] buffers;
    private FrameBufferBuilder builder;

    FrameBufferRing(WaterRippleScene owner, int width, int height) {
        this.owner = owner;
        this.index = 0;
        this.size = 3;
        this.buffers = new FrameBuffer[this.size];
        this.builder = new FrameBufferBuilder(width, height);
        // Every build() below reuses this one spec, so all three buffers share size and format.
        this.builder.addColorTextureAttachment(GL30.GL_RGB16F, GL20.GL_RGB, GL20.GL_FLOAT);

        for(int i = 0; i < this.size; ++i) {
            this.buffers[i] = this.builder.build();
            // Binding the buffer before glClear makes the clear fill this buffer and not the
            // screen, so each buffer starts opaque green.
            this.buffers[i].begin();
            Gdx.gl20.glClearColor(0.0F, 1.0F, 0.0F, 1.0F);
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
            this.buffers[i].end();
        }

    }

    final FrameBuffer[] getBuffers() {
        return this.buffers;
    }

    final FrameBuffer getNextBuffer() {
        // Wraps past the end: index 2 gives (2 + 1) % 3 = 0.
        int i = (this.index + 1) % this.size;
        return this.buffers[i];
    }

    final FrameBuffer getCurrentBuffer() {
        return this.buffers[this.index];
    }

    final FrameBuffer getPreviousBuffer() {
        // Adding size before the modulo keeps the result non-negative: index 0 gives (0 + 3 - 1) %
        // 3 = 2, where (0 - 1) % 3 would be -1.
        int i = (this.index + this.size - 1) % this.size;
        return this.buffers[i];
    }

    @Override
    public final void dispose() {
        for (FrameBuffer buffer : this.buffers) {
            buffer.dispose();
        }

    }

    final int advance() {
        // The new index is returned, and the getters answer relative to it from now on.
        this.index = (this.index + 1) % this.size;
        return this.index;
    }
}
