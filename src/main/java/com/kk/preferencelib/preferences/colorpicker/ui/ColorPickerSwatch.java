/*
 * Circular color swatch view. It inflates a layout holding a color image and a check mark image,
 * and paints the color through a SwatchDrawable. When clicked, it reports its color to an
 * OnColorSelectedListener. Only the four-argument constructor sets a listener and an initial
 * checked state; the other two start unchecked and white, and their clicks reach no listener.
 */
package com.kk.preferencelib.preferences.colorpicker.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kk.preferencelib.R;

public class ColorPickerSwatch extends FrameLayout implements View.OnClickListener {
    /**
     * Swatches built without a color start white.
     */
    private int color = Color.WHITE;
    private ImageView colorView;
    private ImageView checkView;
    private OnColorSelectedListener listener;

    public ColorPickerSwatch(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.a, this);
        this.colorView = (ImageView) findViewById(R.id.f);
        this.checkView = (ImageView) findViewById(R.id.c);
        setColor(this.color);
        setChecked(false);
        setOnClickListener(this);
    }

    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.a, this);
        this.colorView = (ImageView) findViewById(R.id.f);
        this.checkView = (ImageView) findViewById(R.id.c);
        // The color field is assigned before inflation, but setColor still has to run after the
        // views are found because it installs the drawable on colorView.
        setColor(this.color);
        setChecked(checked);
        setOnClickListener(this);
    }

    public ColorPickerSwatch(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.a, this);
        this.colorView = (ImageView) findViewById(R.id.f);
        this.checkView = (ImageView) findViewById(R.id.c);
        setColor(this.color);
        setChecked(false);
        setOnClickListener(this);
    }

    private void setChecked(boolean checked) {
        // The checked state is fixed at construction, since only the constructors call this.
        this.checkView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    public final void setColor(int color) {
        this.color = color;
        // Each call builds a new SwatchDrawable rather than recoloring the existing one.
        this.colorView.setImageDrawable(new SwatchDrawable(getResources(), color));
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onColorSelected(this.color);
        }
    }
}
