/*
 * Puts ads whose source equals the manager's prioritySource first. Any other pair compares equal,
 * so a stable sort keeps their shuffled order.
 */
package com.garnolia.ad;

import android.text.TextUtils;

import java.util.Comparator;

final class PrioritySourceComparator implements Comparator<BaseAd> {
    final AdManager adManager;

    PrioritySourceComparator(final AdManager manager) {
        adManager = manager;
    }

    @Override
    public final int compare(final BaseAd ad, final BaseAd ad2) {
        if (TextUtils.equals(ad.source, ad2.source)) {
            return 0;
        }
        if (TextUtils.equals(ad.source, adManager.prioritySource)) {
            return -1;
        }
        return TextUtils.equals(ad2.source, adManager.prioritySource) ? 1 : 0;
    }
}
