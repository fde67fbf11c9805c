/*
 * Deferred task posted by ensureFirstAdLoaded for the first ad of a fallback list. It reloads that
 * ad and discards any exception.
 */
package com.garnolia.ad;

import android.content.Context;

final class RetryLoadAdRunnable implements Runnable {
    final AdManager adManager;
    final BaseAd ad;
    final Context context;

    RetryLoadAdRunnable(final AdManager manager, final BaseAd ad, final Context context) {
        adManager = manager;
        this.ad = ad;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            ad.reload(context);
        } catch (Exception ignored) {
        }
    }
}
