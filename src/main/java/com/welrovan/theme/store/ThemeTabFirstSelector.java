/*
 * Switches the activity to tab index 0 when this tab is selected, through
 * ThemeTabActivity.selectTab.
 */
package com.welrovan.theme.store;

final class ThemeTabFirstSelector implements TabSelectListener {
    private final ThemeTabActivity activity;
    
    ThemeTabFirstSelector(final ThemeTabActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onSelected() {
        this.activity.selectTab(0);
    }
}
