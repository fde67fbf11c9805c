package com.evmeria.store.view;

/**
 * Posted to the view's queue so the change runs on the UI thread; true means VISIBLE, false means
 * INVISIBLE.
 */
final class SetVisibilityTask implements Runnable {
    final boolean visible;
    final PreviewGLSurfaceView view;

    SetVisibilityTask(PreviewGLSurfaceView previewGLSurfaceView, boolean z) {
        this.view = previewGLSurfaceView;
        this.visible = z;
    }

    @Override
    public final void run() {
        this.view.setVisibility(this.visible ? 0 : 4);
    }
}
