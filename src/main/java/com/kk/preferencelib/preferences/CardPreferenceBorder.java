/*
 * A non-clickable preference row whose layout carries a top and a bottom border view. Each border
 * is shown or removed per instance, set from XML attributes or from the second constructor, and
 * the choice is applied each time the row's view is built.
 */
package com.kk.preferencelib.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.kk.preferencelib.R;

public class CardPreferenceBorder extends Preference {

	private boolean showTopBorder , showBottomBorder;

	public CardPreferenceBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CardPreferenceBorder);
		showTopBorder = ta.getBoolean(R.styleable.CardPreferenceBorder_showTopBorder, true);
		showBottomBorder = ta.getBoolean(R.styleable.CardPreferenceBorder_showBottomBorder, true);
		ta.recycle();

		setLayoutResource(R.layout.card_preference_border);
		// Disabled and unselectable, so the row takes no clicks and shows no focus highlight.
		setEnabled(false);
		setSelectable(false);
	}
	
	public CardPreferenceBorder(Context context, boolean topBorder , boolean bottomBorder) {
		super(context);
		showTopBorder = topBorder;
		showBottomBorder = bottomBorder;

		setLayoutResource(R.layout.card_preference_border);
		setEnabled(false);
		setSelectable(false);
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		convertView = super.getView(convertView, parent);

		//noinspection ConstantConditions
		View topView = convertView.findViewById(R.id.top_border);
		@SuppressWarnings("ConstantConditions") View bottomView = convertView.findViewById(R.id.bottom_border);
		// Both branches set visibility explicitly because a reused convertView may still hold the
		// other state. GONE also drops the border's space.
		if (showTopBorder) topView.setVisibility(View.VISIBLE);
		else topView.setVisibility(View.GONE);
		if (showBottomBorder) bottomView.setVisibility(View.VISIBLE);
		else bottomView.setVisibility(View.GONE);
		return convertView;
	}
}
