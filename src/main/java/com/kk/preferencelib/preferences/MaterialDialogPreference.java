/*
 * A preference that opens an appcompat AlertDialog on click and reports on dismissal whether the
 * positive button closed it. Attributes are read once into fields at construction, and showDialog
 * builds the dialog from them with either an inflated custom layout or a plain message.
 * mWhichButtonClicked carries the outcome: it is reset to negative when the dialog opens,
 * overwritten by a button click, and read by onDismiss to call onDialogClosed. While the dialog is
 * showing, instance state saves the dialog's own state, so a restore reopens it. The dialog is
 * also dismissed when the hosting activity is destroyed.
 */
package com.kk.preferencelib.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.kk.preferencelib.R;

import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class MaterialDialogPreference extends Preference implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener, PreferenceManager.OnActivityDestroyListener {

	/**
	 * The last dialog built. It is kept after dismissal, so callers test isShowing rather than
	 * null.
	 */
	AlertDialog mDialog;
	private Drawable mDialogIcon;
	private CharSequence mDialogTitle;
	public CharSequence mDialogMessage, mPositiveText, mNegativeText;
	public View.OnLongClickListener longClickListener = null;
	/**
	 * mDialogLayout stays 0 when no layout attribute is given, which selects the message-only
	 * dialog.
	 */
	public int mWhichButtonClicked, mDialogLayout;

	/**
	 * The context used to build and inflate the dialog. When the theme attribute is present, it
	 * wraps the preference context in that theme.
	 */
	Context mContext;

	public MaterialDialogPreference(Context context) {
		this(context, null);
	}

	public MaterialDialogPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.dialogPreferenceStyle);
	}

	public MaterialDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MaterialDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(context, attrs, defStyleAttr, defStyleRes);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaterialDialogPreference, defStyleAttr, defStyleRes);

		mDialogTitle = ta.getString(R.styleable.MaterialDialogPreference_dialogTitle);
		// Falls back to the preference title already read by the superclass constructor.
		if (mDialogTitle == null) mDialogTitle = getTitle();
		mDialogMessage = ta.getString(R.styleable.MaterialDialogPreference_dialogMessage);
		mDialogIcon = ta.getDrawable(R.styleable.MaterialDialogPreference_dialogIcon);
		mPositiveText = ta.hasValue(R.styleable.MaterialDialogPreference_positiveButtonText)
				? ta.getString(R.styleable.MaterialDialogPreference_positiveButtonText)
				: context.getString(R.string.default_positive_text);
		mNegativeText = ta.hasValue(R.styleable.MaterialDialogPreference_negativeButtonText)
				? ta.getString(R.styleable.MaterialDialogPreference_negativeButtonText)
				: context.getString(R.string.default_negative_text);

		// Passing the field as the default keeps it at 0 when the attribute is absent.
		mDialogLayout = ta.getResourceId(R.styleable.MaterialDialogPreference_dialogLayout, mDialogLayout);

		mContext = ta.hasValue(R.styleable.MaterialDialogPreference_theme) ?
				new ContextThemeWrapper(getContext(), ta.getResourceId(R.styleable.MaterialDialogPreference_theme, 0)) : getContext();
	}

	@Override
	protected void onClick() {
		if (mDialog == null || !mDialog.isShowing()) {
			showDialog(null);
			mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;
		}
	}

	private void showDialog(Bundle state) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setIcon(mDialogIcon)
				.setOnDismissListener(this)
				.setPositiveButton(mPositiveText, this)
				.setNegativeButton(mNegativeText, this);

		// For example, 1280 px tall at density 2.0 is 640 dp, so the title is set. 640 px at 2.0
		// is 320 dp, and the title is left out.
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		// Only show the title on screens taller than 360dp
		if (displayMetrics.heightPixels / displayMetrics.density > 360) {
			builder.setTitle(mDialogTitle);
		}

		// Closing by back press or outside touch never calls onClick, so the result stays negative
		// unless a button overwrites it.
		mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;

		View contentView = null;
		if (mDialogLayout != 0) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			contentView = inflater.inflate(mDialogLayout, null);
		}
		if (contentView != null) {
			onBindDialogView(contentView);
			builder.setView(contentView);
		} else {
			builder.setMessage(mDialogMessage);
		}

		// A hook for subclasses. It runs after the content is set and before create(), so it can
		// still change the builder.
		onPrepareDialogBuilder(builder);

		try {
			PreferenceManager preferenceManager = getPreferenceManager();
			// Registration is done reflectively. If the method is not found or the call throws,
			// the dialog still shows but will not be dismissed on activity destroy.
			Method method = preferenceManager.getClass().getDeclaredMethod("registerOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class);
			method.setAccessible(true);
			method.invoke(preferenceManager, this);
		} catch (Exception ignored) {
		}

		mDialog = builder.create();
		// This runs only on restore: the saved bundle repopulates the dialog after create() and
		// before show().
		if (state != null) {
			mDialog.onRestoreInstanceState(state);
			mDialog.setOnDismissListener(this);
			mDialog.setCanceledOnTouchOutside(true);
		}
		mDialog.show();
	}

	public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mWhichButtonClicked = which;
	}

	@SuppressWarnings("unused")
	protected void onDialogClosed(boolean positiveResult) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// This runs for every dismissal, so the result is positive only if the last button clicked
		// was the positive one.
		onDialogClosed(mWhichButtonClicked == DialogInterface.BUTTON_POSITIVE);
		// Unregisters so the manager stops calling onActivityDestroy for a dialog that is gone.
		try {
			PreferenceManager preferenceManager = getPreferenceManager();
			Method method = preferenceManager.getClass().getDeclaredMethod("unregisterOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class);
			method.setAccessible(true);
			method.invoke(preferenceManager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityDestroy() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void onBindDialogView(View view) {
		// Looks up a standard message view inside the custom layout. Layouts without one are left
		// as they are.
		View dialogMessageView = view.findViewById(android.R.id.message);
		if (dialogMessageView != null) {
			final CharSequence message = mDialogMessage;
			// An empty or null message hides the view instead of leaving a blank line.
			int newVisibility = View.GONE;

			if (!TextUtils.isEmpty(message)) {
				if (dialogMessageView instanceof TextView) {
					((TextView) dialogMessageView).setText(message);
				}
				newVisibility = View.VISIBLE;
			}

			if (dialogMessageView.getVisibility() != newVisibility) {
				dialogMessageView.setVisibility(newVisibility);
			}
		}
	}

	@SuppressWarnings("PrivatePackageAccess")
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// This is an exact class match, so only this class's SavedState is unpacked, not other
		// parcelables.
		if (state != null && state.getClass().equals(SavedState.class)) {
			SavedState ss = (SavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());

			if (ss.dialogShowing) showDialog(ss.dialogState);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// With no open dialog, the superclass state is returned unchanged and nothing
		// dialog-specific is saved.
		if (mDialog == null || !mDialog.isShowing()) {
			return superState;
		}

		final SavedState myState = new SavedState(superState);
		myState.dialogShowing = true;
		myState.dialogState = mDialog.onSaveInstanceState();
		return myState;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		return super.onCreateView(parent);
	}

	static class SavedState extends Preference.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		boolean dialogShowing;
		Bundle dialogState;

		public SavedState(Parcel source) {
			super(source);

			// Reads in the same order that writeToParcel writes: the superclass data, then a 1/0
			// showing flag, then the dialog bundle.
			this.dialogShowing = source.readInt() == 1;
			this.dialogState = source.readBundle();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);

			dest.writeInt(this.dialogShowing ? 1 : 0);
			dest.writeBundle(this.dialogState);
		}
	}
}
