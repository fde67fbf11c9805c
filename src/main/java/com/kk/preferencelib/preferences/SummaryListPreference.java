/*
 * A ListPreference whose summary always shows the label of the chosen value. When the preference
 * is not persisted, it carries that value through instance state on its own. Each setValue call,
 * including the one made on restore, refreshes the summary.
 */
package com.kk.preferencelib.preferences;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A list preference whose summary is the chosen entry.
 */
public class SummaryListPreference extends ListPreference {

	public SummaryListPreference(Context context) {
		super(context);
	}

	public SummaryListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		// getEntry looks up the value just stored by super.setValue, so the summary follows the
		// new choice.
		setSummary(getEntry());
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// A persisted preference gets its value back from storage, so only the superclass state is
		// returned. Otherwise the value travels in SavedState.
		if (isPersistent()) {
			return superState;
		}
		final SavedState myState = new SavedState(superState);
		myState.value = getValue();
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// An exact class match is required. Null and any other state go to the superclass
		// unchanged.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		setValue(myState.value);
	}

	/**
	 * The chosen value of a SummaryListPreference across a configuration change.
	 */
	static class SavedState extends Preference.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SummaryListSavedStateCreator();
		String value;

		public SavedState(Parcel source) {
			super(source);
			// Reads the value in the same order writeToParcel writes it, after the superclass
			// data.
			this.value = source.readString();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(this.value);
		}
	}
}
