/*
 * Builds a loading overlay in code: a vertical, centred stack of a 40dp spinner image above a gray
 * label, on a background colour from resources. The constructor sets up an endlessly repeating
 * rotation animator, which the window attach and detach callbacks start and cancel. The touch
 * overrides consume every touch event, so neither the children nor the views behind the overlay
 * handle them while it is shown.
 */
package com.renmeria.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renmeria.R;
import com.renmeria.util.DimensUtil;

public class ImagePickLoadingView extends LinearLayout {
	
	private ImageView spinnerImage;
	private ObjectAnimator rotateAnimator;
	
	public ImagePickLoadingView(@NonNull Context context) {
		this(context, null);
	}
	
	public ImagePickLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ImagePickLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		setGravity(Gravity.CENTER);
		
		setBackgroundColor(getResources().getColor(R.color.image_pick_loading_background));
		
		// The text goes under the spinner.
		setOrientation(VERTICAL);
		
		spinnerImage = new ImageView(context);
		spinnerImage.setImageDrawable(getResources().getDrawable(R.drawable.image_pick_loading));
		// The 40dp square is converted to pixels for the current screen density.
		LayoutParams imageParams = new LayoutParams(
				DimensUtil.dpToPx(context, 40),
				DimensUtil.dpToPx(context, 40));
		imageParams.gravity = Gravity.CENTER;
		
		addView(spinnerImage, imageParams);
		
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER;
		// Leaves a 16dp gap between the spinner and the label.
		textParams.topMargin = DimensUtil.dpToPx(context, 16);
		
		TextView textView = new TextView(context);
		textView.setTextColor(Color.parseColor("#969696"));
		textView.setTextSize(15);
		textView.setText(R.string.image_pick_loading);
		
		addView(textView, textParams);
		
		// One full turn every 800 ms; the linear interpolator keeps the speed even, and restarting
		// from 0 after 360 looks identical, so the loop has no visible seam.
		rotateAnimator = ObjectAnimator.ofFloat(spinnerImage, "rotation", 0f, 360f).setDuration(800);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
		rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
	}
	
	// The spinner turns while the overlay is in a window, and stops when it leaves.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		rotateAnimator.start();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Cancelling stops the infinite animator while the view is off screen; a later attach
		// starts it again from 0 degrees.
		rotateAnimator.cancel();
		super.onDetachedFromWindow();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event sends all touches to this view's own onTouchEvent instead of to
		// the spinner or label.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes each event, the initial down included, so touches do not fall
		// through to views behind.
		return true;
	}
}
