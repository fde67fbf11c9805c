/*
 * Holds the broadcast action name that ThemeUpdateReceiver handles as a theme install.
 */
package com.welrovan.theme.store;

public final class ThemeActions {
    public static String installedThemeAction = "action_installed_theme";
}
