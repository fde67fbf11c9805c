package com.welrovan.theme.store;

/**
 * Selects page 1 (Icon packs) of MineTabActivity when its tab is chosen.
 */
final class IconPackTabClickListener implements TabSelectListener {
    private final MineTabActivity activity;

    IconPackTabClickListener(final MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected() {
        // Index 1 is the icon-pack page, so the tab order and this index must stay in step.
        this.activity.selectPage(1);
    }
}
