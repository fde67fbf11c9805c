/*
 * Drops out-of-range percentages and URLs with no registered bar, then posts the new and last
 * stored percentage to the main thread.
 */
package com.welrovan.theme.store.progress;

import androidx.annotation.IntRange;

final class UiProgressCallback implements ProgressCallback {

	@Override
	public final void onProgress(@IntRange int progress, String url) {
		if (progress > 100 || progress < 0) {
			return;
		}
		final MyProgressBar progressBar = BitmapLoaderHolder.bars.get(url);
		if (progressBar == null) {
			return;
		}

		final int last = BitmapLoaderHolder.progressByUrl.get(url);
		BitmapLoaderHolder.mainHandler.post(new ProgressRunnable(this, progress, url, progressBar ,last));
	}
}
