/*
 * A horizontal row of text tabs. addTab inserts an equally weighted TextView that calls its
 * listener when clicked, and setCurrentTab recolours every child so that only the one at the given
 * index looks selected. setViewPager copies the pager's current page once and does not follow
 * later page changes.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip above the pager of MineTabActivity: one title per page, the current one highlighted.
 */
public class ThemeTab extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF757575;

    public ThemeTab(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(int index, String title, final TabSelectListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab.setTextColor(COLOR_NORMAL);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected();
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the row.
        addView(tab, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to TextView, so only views added by addTab may live in this
            // layout.
            TextView tab = (TextView) getChildAt(i);
            // An index outside the children leaves all tabs in the normal colours.
            tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setBackgroundColor(i == index ? 0x221E88E5 : Color.TRANSPARENT);
        }
    }

    /** Highlights the pager's current page. */
    public void setViewPager(ViewPager pager) {
        setCurrentTab(pager.getCurrentItem());
    }
}
