/*
 * Forwards a switch widget's checked changes to its owning SwitchCompatPreference, so the widget
 * and the stored preference value stay in step.
 */
package com.kk.preferencelib.preferences;

import android.widget.CompoundButton;

final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SwitchCompatPreference preference;

    SwitchCheckedListener(SwitchCompatPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        preference.setChecked(isChecked);
    }
}
