/*
 * A Runnable posted by PreviewGLSurfaceView.setVisible that applies the captured flag when run,
 * mapping true to VISIBLE and false to INVISIBLE.
 */
package com.evmeria.store.view;

import android.view.View;

final class SetVisibilityTask implements Runnable {
    final boolean visible;
    final PreviewGLSurfaceView view;

    SetVisibilityTask(PreviewGLSurfaceView view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public final void run() {
        this.view.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
    }
}
