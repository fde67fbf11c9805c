/*
 * Turns a DownloadTask outcome into UI work on the adapter: either result closes the shared
 * progress dialog, and success also runs the follow-up that applies the wallpaper.
 */
package com.welrovan.theme.store.livewallpaper;

final class DownloadResultHandler implements DownloadCallback {

    final WallpaperAdapter adapter;
    final Runnable onDone;

    DownloadResultHandler(WallpaperAdapter adapter, Runnable onDone) {
        this.adapter = adapter;
        this.onDone = onDone;
    }

    @Override
    public final void onSuccess() {
        adapter.progressDialog.dismiss();
        // A null onDone makes success just close the dialog.
        if (onDone != null) {
            onDone.run();
        }
    }

    @Override
    public final void onFailure() {
        adapter.progressDialog.dismiss();
    }
}
