package com.welrovan.theme.store;

/**
 * Selects page 0 (Themes) of MineTabActivity when its tab is chosen.
 */
final class ThemeTabClickListener implements TabSelectListener {
    private final MineTabActivity activity;

    ThemeTabClickListener(final MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected() {
        // Fixed index: if MineTabActivity's page order changes, this must change too.
        this.activity.selectPage(0);
    }
}
