package com.kk.preferencelib.preferences;

import com.rey.material.widget.Switch;
import com.rey.material.widget.l;

/**
 * Forwards the switch's checked changes to the preference's setChecked.
 */
final class SwitchCheckedListener implements l {
    final SwitchCompatPreference preference;

    SwitchCheckedListener(SwitchCompatPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onCheckedChanged(Switch view, boolean isChecked) {
        // This runs setChecked on the preference, so the value is stored and listeners are
        // notified.
        preference.setChecked(isChecked);
    }
}
