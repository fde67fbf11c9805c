/*
 * Rebuilds SummaryListPreference.SavedState from a parcel through its Parcel constructor and
 * creates typed arrays of it. It holds no state of its own.
 */
package com.kk.preferencelib.preferences;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator that rebuilds SummaryListPreference.SavedState from a parcel.
 */
final class SummaryListSavedStateCreator implements Parcelable.Creator {
    @SuppressWarnings("PrivatePackageAccess")
    @Override
    public final Object createFromParcel(Parcel source) {
        return new SummaryListPreference.SavedState(source);
    }

    @SuppressWarnings("PrivatePackageAccess")
    @Override
    public final Object[] newArray(int size) {
        // The array's entries stay null until filled.
        return new SummaryListPreference.SavedState[size];
    }
}
