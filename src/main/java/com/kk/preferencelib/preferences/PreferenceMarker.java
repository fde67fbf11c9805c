/*
 * An empty marker interface. SwitchCompatPreference uses it as the type of its check-change
 * callback field.
 */
package com.kk.preferencelib.preferences;

@SuppressWarnings("UnnecessaryInterfaceModifier")
public interface PreferenceMarker {
}
