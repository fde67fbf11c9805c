package com.kk.preferencelib.preferences;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * The field order in writeToParcel must match the read order in the Parcel constructor: showing
 * flag as an int, then the dialog bundle.
 */
class MaterialDialogPreference$SavedState extends Preference.BaseSavedState {
	public static final Parcelable.Creator<MaterialDialogPreference$SavedState> CREATOR = new SavedStateCreator();
    boolean dialogShowing;
    Bundle dialogState;

    public MaterialDialogPreference$SavedState(Parcel source) {
        super(source);

        // Any value other than 1 reads as not showing.
        this.dialogShowing = source.readInt() == 1;
        this.dialogState = source.readBundle();
    }

    public MaterialDialogPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(this.dialogShowing ? 1 : 0);
        dest.writeBundle(this.dialogState);
    }
}
