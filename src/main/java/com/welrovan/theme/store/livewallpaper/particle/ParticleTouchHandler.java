/*
 * Turns touches into particle and drag behaviour on a ParticleScreen, whose fields it writes
 * directly. A touch down starts the screen's particles and records the touch point. A drag updates
 * that point and, while the screen is active and has a target, queues a horizontal move scaled
 * from the finger's travel. Touch up lets the particles finish. Every callback returns false, so
 * no event is reported as handled.
 */
package com.welrovan.theme.store.livewallpaper.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

final class ParticleTouchHandler implements InputProcessor {
    final ParticleScreen screen;

    ParticleTouchHandler(ParticleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public final boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The particles may be null; the touch position is recorded either way.
        if (this.screen.particles != null) {
            this.screen.particles.start();
        }

        this.screen.touchX = screenX;
        // Screen y grows downward while the screen's coordinates grow upward, so y is flipped:
        // with a height of 1920, screenY 100 becomes 1820.
        this.screen.touchY = Gdx.graphics.getHeight() - screenY;
        return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        this.screen.touchX = screenX;
        this.screen.touchY = Gdx.graphics.getHeight() - screenY;
        if (this.screen.isActive() && this.screen.target != null) {
            // While lastTouchX is still 0 the offset is not recomputed and keeps the value left
            // from the previous drag.
            if (this.screen.lastTouchX != 0) {
                this.screen.dragOffset = screenX - this.screen.lastTouchX;
            }

            this.screen.lastTouchX = screenX;
            MoveByAction action;
            // Larger steps get less boost and a longer ease, each scaled by dragScale; with
            // dragScale 1, a step of 5 moves 10 over 0.5 s, 15 moves 20 over 0.7 s, 32 moves 40
            // over 0.8 s and 50 moves 50 over 0.9 s.
            if (1.0F <= Math.abs(this.screen.dragOffset) && Math.abs(this.screen.dragOffset) <= 10.0F) {
                this.screen.dragOffset = this.screen.dragOffset * 2.0F * this.screen.dragScale;
                action = Actions.moveBy(this.screen.dragOffset, 0.0F, 0.5F);
            } else if (10.0F < Math.abs(this.screen.dragOffset) && Math.abs(this.screen.dragOffset) < 20.0F) {
                this.screen.dragOffset = (this.screen.dragOffset + this.screen.dragOffset / 3.0F) * this.screen.dragScale;
                action = Actions.moveBy(this.screen.dragOffset, 0.0F, 0.7F);
            } else if (20.0F < Math.abs(this.screen.dragOffset) && Math.abs(this.screen.dragOffset) <= 40.0F) {
                this.screen.dragOffset = (this.screen.dragOffset + this.screen.dragOffset / 4.0F) * this.screen.dragScale;
                action = Actions.moveBy(this.screen.dragOffset, 0.0F, 0.8F);
            } else if (40.0F < Math.abs(this.screen.dragOffset) && Math.abs(this.screen.dragOffset) <= 60.0F) {
                this.screen.dragOffset = this.screen.dragOffset * this.screen.dragScale;
                action = Actions.moveBy(this.screen.dragOffset, 0.0F, 0.9F);
            } else {
                // Any other step, including zero and anything past 60, zeroes the offset so the
                // bounds check below sees no motion.
                this.screen.dragOffset = 0.0F;
                action = Actions.moveBy(0.0F, 0.0F, 0.2F);
            }
            this.screen.moveAction = action;

            // only move while the target stays within its horizontal bounds
            float minX = -(this.screen.originX - this.screen.maxX) + 20.0F;
            // The move is added only if the new x stays strictly between minX and -20; for example
            // originX 1000 and maxX 200 give minX -780.
            if (minX < this.screen.target.getX() + this.screen.dragOffset && this.screen.target.getX() + this.screen.dragOffset < -20.0F) {
                this.screen.target.addAction(this.screen.moveAction);
            }
        }

        return false;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (this.screen.particles != null) {
            this.screen.particles.allowCompletion();
        }

        return false;
    }
}
