/*
 * Parcelable creator that rebuilds ColorPickerPreference.SavedState objects from a Parcel and
 * allocates typed arrays of them for unparceling.
 */
package com.kk.preferencelib.preferences.colorpicker;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    SavedStateCreator() {
    }

    @Override
    public final Object[] newArray(int i) {
        return new ColorPickerPreference.SavedState[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ColorPickerPreference.SavedState(parcel);
    }
}
