/*
 * Deferred task that loadUnlockScreenAds posts; when the Handler runs it, it calls load on one ad.
 * The stored manager is never used.
 */
package com.garnolia.ad;

import android.content.Context;

final class PreloadAdRunnable implements Runnable {
    final AdManager adManager;
    final BaseAd ad;
    final Context context;

    PreloadAdRunnable(final AdManager manager, final BaseAd ad, final Context context) {
        adManager = manager;
        this.ad = ad;
        this.context = context;
    }

    @Override
    public final void run() {
        ad.load(context);
    }
}
