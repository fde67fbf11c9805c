package com.welrovan.theme.store.progress;

import com.welrovan.theme.R;

/**
 * Main-thread update of one percentage: stored for the URL, and shown only while the bar still
 * shows that URL. A lower value than before means the image is downloaded again.
 */
final class ProgressRunnable implements Runnable {

    final UiProgressCallback callback;
    final int progress;
    final String url;
    final MyProgressBar bar;
    final int last;

    ProgressRunnable(UiProgressCallback callback, int progress, String url, MyProgressBar bar, int last) {
        this.callback = callback;
        this.progress = progress;
        this.url = url;
        this.bar = bar;
        this.last = last;
    }

    @Override
    public final void run() {
        // Stored even when the bar shows another URL, so a bar later bound to this URL can show
        // it.
        BitmapLoaderHolder.progressByUrl.put(url, progress);
        // Bars are reused; the tag under R.id.V is the URL the bar currently shows.
        if (!url.equals(bar.getTag(R.id.V))) {
            return;
        }
        // A drop from any other value leaves the bar unchanged.
        if (last > progress) {
            // A restart after 100 shows 99; after the bitmap arrived (101) it shows 100.
            if (last == 100) {
                bar.setProgress(99);
            } else if (last == 101) {
                bar.setProgress(100);
            }
        } else {
            bar.setProgress(progress);
        }
    }
}
