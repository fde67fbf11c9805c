/*
 * Adapts SurfaceRenderer to UpdateCallback. The stop and need-update queries read the renderer
 * directly. Each run either updates and calls mWaitNotify.doNotify(), or asks the updater group to
 * update again.
 */
package com.zenleria.magicsurfaceview;

final class SurfaceUpdateTask implements UpdateCallback {
    final SurfaceRenderer renderer;

    SurfaceUpdateTask(SurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final boolean isStopped() {
        return renderer.isStopped();
    }

    @Override
    public final boolean isNeedUpdate() {
        return renderer.mNeedUpdate.get();
    }

    @Override
    public final void run() {
        // The flag is cleared before update() so a request raised during the update is kept.
        if (SurfaceRenderer.access$100(renderer)) {
            renderer.mNeedUpdate.set(false);
            renderer.update();
            renderer.mWaitNotify.doNotify();
        } else if (SurfaceRenderer.access$300(renderer) || renderer.isReadyToUpdate()) {
            renderer.mUpdaterGroup.notifyUpdate();
        }
    }
}
