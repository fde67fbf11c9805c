/*
 * A two-state preference drawn with an appcompat SwitchCompat. Binding syncs the widget from the
 * preference's checked and enabled state. A click asks the change listener first, then flips the
 * widget, whose SwitchCheckedListener writes the new value back through setChecked. The widget
 * reference is the one from the most recent bind.
 */
package com.kk.preferencelib.preferences;

import android.content.Context;
import android.os.Build;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.kk.preferencelib.R;

import java.lang.reflect.Field;

@SuppressWarnings({"unused","WeakerAccess"})
public class SwitchCompatPreference extends TwoStatePreference {
	// Looked up once per process, and only on Lollipop and later. It stays null if the lookup
	// fails, which makes the constructor skip the write.
	private static Field recycleLayoutField = null;
	private SwitchCompat switchWidget = null;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new SwitchCheckedListener(this);
	private PreferenceMarker checkChangeCallback;

	static {
		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
				recycleLayoutField = android.preference.Preference.class.getDeclaredField("mCanRecycleLayout");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SwitchCompatPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
	}

	public SwitchCompatPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setWidgetLayoutResource(R.layout.preference_widget_switch);
		try {
			if (recycleLayoutField != null) {
				recycleLayoutField.setAccessible(true);
				// Sets the framework's recycle-layout flag to true for this instance by
				// reflection.
				recycleLayoutField.set(SwitchCompatPreference.this, true);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		return super.getView(convertView, parent);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		switchWidget = (SwitchCompat) view.findViewById(android.R.id.checkbox);

		// A recycled row's switch still carries the listener of the preference bound before.
		switchWidget.setOnCheckedChangeListener(null);
		switchWidget.setChecked(isChecked());
		switchWidget.setOnCheckedChangeListener(checkedChangeListener);
		switchWidget.setEnabled(isEnabled());
	}

	@Override
	protected void onClick() {
		boolean newValue = !isChecked();
		if (callChangeListener(newValue)) {
			// Changing the widget triggers SwitchCheckedListener, which calls setChecked. A vetoed
			// change leaves both the widget and the value untouched.
			switchWidget.setChecked(newValue);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The widget is null until the first bind; later calls keep the bound widget in step.
		if (switchWidget != null) switchWidget.setEnabled(enabled);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if (checkChangeCallback != null) {
			Boolean aBoolean = checked;
		}
	}
}
