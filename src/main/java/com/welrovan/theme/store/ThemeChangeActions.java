package com.welrovan.theme.store;

/**
 * Holds the broadcast action for a theme uninstall.
 */
@Deprecated
public final class ThemeChangeActions {

    public static String ACTION_UNINSTALLED_THEME    = "action_uninstalled_theme";
}
