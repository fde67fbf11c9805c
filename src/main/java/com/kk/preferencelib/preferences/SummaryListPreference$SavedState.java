package com.kk.preferencelib.preferences;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * The chosen value of a SummaryListPreference across a configuration change.
 */
class SummaryListPreference$SavedState extends Preference.BaseSavedState {
    public static final Parcelable.Creator<SummaryListPreference$SavedState> CREATOR = new SummaryListSavedStateCreator();
    String value;

    public SummaryListPreference$SavedState(Parcel source) {
        super(source);
        this.value = source.readString();
    }

    public SummaryListPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.value);
    }
}
