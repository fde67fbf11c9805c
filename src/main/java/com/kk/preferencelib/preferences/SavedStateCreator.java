/*
 * Builds MaterialDialogPreference.SavedState through its Parcel constructor, which reads the
 * showing flag and the dialog bundle in the order writeToParcel wrote them.
 */
package com.kk.preferencelib.preferences;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used by MaterialDialogPreference.SavedState.CREATOR to rebuild its state from a parcel.
 */
final class SavedStateCreator implements Parcelable.Creator {
    @SuppressWarnings("PrivatePackageAccess")
    @Override
    public final Object createFromParcel(Parcel source) {
        return new MaterialDialogPreference.SavedState(source);
    }

    @SuppressWarnings("PrivatePackageAccess")
    @Override
    public final Object[] newArray(int size) {
        // The array is sized only; its entries stay null.
        return new MaterialDialogPreference.SavedState[size];
    }
}
