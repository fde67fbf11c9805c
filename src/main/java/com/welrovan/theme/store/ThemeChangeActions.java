package com.welrovan.theme.store;

/**
 * Holds the broadcast actions for a theme uninstall and for a theme install or update.
 */
@Deprecated
public final class ThemeChangeActions {

    public static String ACTION_UNINSTALLED_THEME    = "action_uninstalled_theme";

    public static String themeChangedAction = "action_theme_install_update";
}
