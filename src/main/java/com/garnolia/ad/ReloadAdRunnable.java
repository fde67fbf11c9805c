/*
 * Deferred task posted by ensureAdLoaded to reload one stale or unloaded ad. Any exception from
 * reload is discarded inside run.
 */
package com.garnolia.ad;

import android.content.Context;

final class ReloadAdRunnable implements Runnable {
    final AdManager adManager;
    final BaseAd ad;
    final Context context;

    ReloadAdRunnable(final AdManager manager, final BaseAd ad, final Context context) {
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
