package com.welrovan.theme.store;

/**
 * Called when a tab of a ThemeTab strip is chosen.
 */
interface TabSelectListener {
    /**
     * No tab index is passed, so each tab needs its own listener.
     */
    void onSelected();
}
