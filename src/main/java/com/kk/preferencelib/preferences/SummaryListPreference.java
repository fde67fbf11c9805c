package com.kk.preferencelib.preferences;

import android.content.Context;
import android.os.Parcelable;
import android.preference.ListPreference;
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
		setSummary(getEntry());
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		if (isPersistent()) {
			return superState;
		}
		final SummaryListPreference$SavedState myState = new SummaryListPreference$SavedState(superState);
		myState.value = getValue();
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state == null || !state.getClass().equals(SummaryListPreference$SavedState.class)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SummaryListPreference$SavedState myState = (SummaryListPreference$SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		setValue(myState.value);
	}
}
