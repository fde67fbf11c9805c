/*
 * Switches the activity to tab index 1 when this tab is selected, through
 * ThemeTabActivity.selectTab.
 */
package com.welrovan.theme.store;

final class ThemeTabSecondSelector implements TabSelectListener {
    private final ThemeTabActivity activity;
    
    ThemeTabSecondSelector(final ThemeTabActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onSelected() {
        this.activity.selectTab(1);
    }
}
