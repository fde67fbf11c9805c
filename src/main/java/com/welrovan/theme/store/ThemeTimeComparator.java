/*
 * Comparator that sorts ThemeInfo lists by lastModified in descending order.
 */
package com.welrovan.theme.store;

import com.welrovan.theme.store.bean.ThemeInfo;

import java.util.Comparator;

/**
 * Newest downloaded theme first (folder modification time).
 */
final class ThemeTimeComparator implements Comparator<ThemeInfo> {

    ThemeTimeComparator(MineThemeView view) {
    }

    @Override
    public int compare(ThemeInfo a, ThemeInfo b) {
        // The swapped arguments give descending order: with a=100 and b=200 the result is
        // positive, so b sorts first.
        return Long.compare(b.lastModified, a.lastModified);
    }
}
