/*
 * Turns worker-thread progress reports into ProgressUpdate tasks posted to ImageImporter's main
 * handler, reading the target view and the previous percentage from ImageImporter's shared maps.
 */
package com.renmeria.loader;

import androidx.annotation.IntRange;

import com.renmeria.ui.MaskingProgressView;

import java.lang.ref.WeakReference;

final class UiProgressListener implements ProgressListener {
    @Override
    public final void onProgress(@IntRange(from = 0, to = 100) int percentage, String url) {
        StringBuilder stringBuilder = new StringBuilder("47");
        stringBuilder.append(Thread.currentThread().getName());
        // Drops out-of-range values, such as the negative ones produced when the content length is
        // unknown.
        if (percentage > 100 || percentage < 0) {
            return;
        }
        WeakReference<MaskingProgressView> viewRef = ImageImporter.viewsByUrl.get(url);
        MaskingProgressView progressView = viewRef != null ? viewRef.get() : null;
        // With no view stored, or one already collected, there is nothing to update.
        if (progressView == null) {
            return;
        }

        // Read here on the worker thread before posting, so the task compares against the value at
        // report time.
        int previousPercentage = ImageImporter.progressByUrl.get(url);
        ImageImporter.mainHandler.post(new ProgressUpdate(this, percentage, url, progressView, previousPercentage));

    }
}
