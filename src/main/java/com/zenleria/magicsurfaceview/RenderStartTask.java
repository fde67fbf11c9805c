/*
 * Under the renderer's state lock, this hands the renderer's runnable to its updater group and,
 * unless the renderer is stopped, calls access$802$64c2c7b2. The group is started only after the
 * lock is released.
 */
package com.zenleria.magicsurfaceview;

final class RenderStartTask implements Runnable {
    final SurfaceRenderer renderer;

    RenderStartTask(SurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        renderer.mStateLock.lock();
        try {
            renderer.mUpdaterGroup.setRunnable(renderer.mRunnable);
            if (renderer.isStopped()) {
                return;
            }
            SurfaceRenderer.access$802$64c2c7b2(renderer);
        } finally {
            renderer.mStateLock.unlock();
        }
        renderer.mUpdaterGroup.start();
    }
}
