/*
 * Applies one progress report on the main thread: it records the percentage in the shared map,
 * then updates the progress view only while the view is still tagged with this URL.
 */
package com.renmeria.loader;

import com.renmeria.R;
import com.renmeria.ui.MaskingProgressView;

final class ProgressUpdate implements Runnable {


    final UiProgressListener listener;
    final int percentage;
    final String url;
    final MaskingProgressView progressView;
    final int previousPercentage;

    ProgressUpdate(UiProgressListener listener, int percentage, String url,
                   MaskingProgressView progressView, int previousPercentage) {
        this.listener = listener;
        this.percentage = percentage;
        this.url = url;
        this.progressView = progressView;
        this.previousPercentage = previousPercentage;
    }

    @Override
    public final void run() {
        StringBuilder stringBuilder = new StringBuilder("当前下载的百分比是==");
        stringBuilder.append(percentage);
        stringBuilder.append("   url::");
        stringBuilder.append(url);

        // Recorded before the tag check, so the map keeps tracking a URL even after its view has
        // been rebound to another.
        ImageImporter.progressByUrl.put(url, percentage);

        if (!url.equals(progressView.getTag(R.id.P))) {
            return;
        }

        // a lower value than before means the image is being downloaded again
        if (previousPercentage > percentage) {
            StringBuilder repeatBuilder = new StringBuilder("注意：：图片被下载了两次!!!!!!  ");
            repeatBuilder.append(url);
            // A drop from 100 shows 99, e.g. a restart reporting 5 leaves the view at 99; a drop
            // from 101, the delivered marker, shows 100; a drop from any other value leaves the
            // view unchanged.
            if (previousPercentage == 100) {
                StringBuilder scrollBuilder = new StringBuilder("由于上下滑动太快，导致Picasoo重复下载！！！ 本次进度");
                scrollBuilder.append(percentage);
                progressView.setProgress(99);
            } else if (previousPercentage == 101) {
                progressView.setProgress(100);
            }
        } else if (percentage == 100) {
            // A finished download fills the view and marks the URL complete.
            ImageImporter.progressByUrl.put(url, 100);
            progressView.setProgress(100);
        } else {
            StringBuilder stringBuilder1 = new StringBuilder("84");
            stringBuilder1.append(Thread.currentThread().getName());
            // The ordinary case, a value not below the previous one and under 100; e.g. previous
            // 30 and new 45 shows 45.
            progressView.setProgress(percentage);
        }
    }
}
