/*
 * The result of a DownloadTask, delivered on the UI thread.
 */
package com.welrovan.theme.store.livewallpaper;

interface DownloadCallback {
    void onSuccess();

    void onFailure();
}
