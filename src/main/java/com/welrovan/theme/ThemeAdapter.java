/*
 * Builds one list row per ThemeInfo from the theme_picker_item layout, using the inflater that
 * ThemePicker.show sets before it creates this adapter. Rows are reused when a convertView is
 * passed in, and only the label and icon are refreshed.
 */
package com.welrovan.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 类描述：TODO(皮肤适配器) 
 *
 */
final class ThemeAdapter extends ArrayAdapter<ThemeInfo> {

    private int layoutRes = R.layout.theme_picker_item;
    
    final ThemePicker owner;
    
    public ThemeAdapter(ThemePicker picker, Context context, List list) {
        super(context, R.layout.theme_picker_item, list);
        owner = picker;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup layout) {
        
        View view;
        
        if (convertView == null) {
            view = owner.inflater.inflate(layoutRes, null, false);
        } else {
            view = convertView;
        }
        
        final ThemeInfo themeInfo = getItem(position);

        final TextView textView = ((TextView)view.findViewById(R.id.theme_label));
        textView.setText(themeInfo.getLabel());

        ImageView imageView = ((ImageView)view.findViewById(R.id.theme_icon));
        // Cleared first so a reused row never keeps the previous theme's icon if the steps below
        // fail.
        imageView.setImageDrawable(null);
        try {
        	Bitmap bitmap = ((BitmapDrawable)themeInfo.getIcon()).getBitmap(); 
        	if (!bitmap.isRecycled()) {
        		imageView.setImageDrawable(themeInfo.getIcon());
        	} else {
        		// Once a recycled bitmap is dropped, later calls reach a null icon, which throws
        		// and is swallowed below, so the row shows no image; a non-bitmap drawable fails
        		// the cast the same way.
        		themeInfo.clearIcon();
        	}
        } catch (Exception e) {}

        return view;
    }
    
}
