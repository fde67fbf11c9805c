package com.renmeria.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renmeria.R;
import com.renmeria.util.ImageRectUtils;

/**
 * Custom view that provides cropping capabilities to an image.
 */
public class DIYCropImageView extends FrameLayout
{
	
	// Member Variables ////////////////////////////////////////////////////////
	
	private Bitmap bitmap;
	
	private int degreesRotated = 0;
	
	private ImageView imageView;
	private DIYCropOverlayView overlayView;
	
	private int guidelines = 1;
	private boolean fixAspectRatio = false;
	private int aspectX = 1;
	private int aspectY = 1;
	
	private int measuredWidth;
	private int measuredHeight;
	private int imageResId = 0;
	
	// Private Constants ///////////////////////////////////////////////////////
	
	// Passed to the overlay while no bitmap is set.
	private final static Rect emptyRect = null;
	
	// Constructor /////////////////////////////////////////////////////////////
	
	public DIYCropImageView(final Context context) {
		super(context);
		initView(context);
	}
	
	public DIYCropImageView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		
		// The styled attributes are read before initView, because initView loads the image
		// resource and seeds the overlay from these fields.
		final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DIYCropImageView, 0, 0);
		try
		{
			guidelines = ta.getInteger(R.styleable.DIYCropImageView_guidelines, 1);
			fixAspectRatio = ta.getBoolean(R.styleable.DIYCropImageView_fixAspectRatio, false);
			aspectX = ta.getInteger(R.styleable.DIYCropImageView_aspectRatioX, 1);
			aspectY = ta.getInteger(R.styleable.DIYCropImageView_aspectRatioY, 1);
			imageResId = ta.getResourceId(R.styleable.DIYCropImageView_imageResource, 0);
		}
		finally
		{
			ta.recycle();
		}
		
		initView(context);
	}
	
	// Public methods //////////////////////////////////////////////////////////
	
	/**
	 * Gets the cropped image based on the current crop window.
	 *
	 * @return a new Bitmap representing the cropped image
	 */
	public final Bitmap getCroppedImage() {
		
		if(bitmap == null) {
			
			return null;
			
		}
		
		// Get the scale factor between the actual Bitmap dimensions and the displayed dimensions for width.
		final Rect displayedImageRect = ImageRectUtils.getBitmapRectInView(bitmap, imageView);
		final float actualImageWidth = bitmap.getWidth();
		final float displayedImageWidth = displayedImageRect.width();
		// The crop window is tracked in view coordinates, so each axis gets its own view-to-bitmap
		// ratio; a 1000 px wide bitmap shown 500 px wide gives 2.0.
		final float scaleFactorWidth = actualImageWidth / displayedImageWidth;
		
		// Get the scale factor between the actual Bitmap dimensions and the displayed dimensions for height.
		final float actualImageHeight = bitmap.getHeight();
		final float displayedImageHeight = displayedImageRect.height();
		final float scaleFactorHeight = actualImageHeight / displayedImageHeight;
		
		// Get crop window position relative to the displayed image.
		final float displayedCropLeft = CropEdge.LEFT.getPosition() - displayedImageRect.left;
		final float displayedCropTop = CropEdge.TOP.getPosition() - displayedImageRect.top;
		final float displayedCropWidth = CropEdge.getWidth();
		final float displayedCropHeight = CropEdge.getHeight();
		
		// Scale the crop window position to the actual size of the Bitmap.
		float actualCropLeft = displayedCropLeft * scaleFactorWidth;
		float actualCropTop = displayedCropTop * scaleFactorHeight;
		float actualCropWidth = displayedCropWidth * scaleFactorWidth;
		float actualCropHeight = displayedCropHeight * scaleFactorHeight;
		
		// Correct for floating point errors. The crop rect should not start before the source Bitmap's origin.
		actualCropLeft = Math.max(0.0f, actualCropLeft);
		actualCropTop = Math.max(0.0f, actualCropTop);
		// Nor end past its far edges.
		actualCropWidth = Math.min(actualCropWidth, bitmap.getWidth() - (int) actualCropLeft);
		actualCropHeight = Math.min(actualCropHeight, bitmap.getHeight() - (int) actualCropTop);
		
		// Crop the subset from the original Bitmap.
		return Bitmap.createBitmap(bitmap, (int)actualCropLeft,
				(int)actualCropTop,
				(int)actualCropWidth,
				(int)actualCropHeight);
	}
	
	/**
	 * Sets the aspect ratio of the crop window.
	 */
	public final void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		
		aspectX = aspectRatioX;
		overlayView.setAspectRatioX(aspectX);
		
		aspectY = aspectRatioY;
		overlayView.setAspectRatioY(aspectY);
	}
	
	/**
	 * Sets a Bitmap as the content of the CropImageView.
	 *
	 * @param bitmap the Bitmap to set
	 */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		imageView.setImageBitmap(this.bitmap);
		
		if(overlayView != null) {
			
			overlayView.resetCropOverlayView();
			
		}
	}
	
	/**
	 * Shows the crop window.
	 */
	public final void showOverlay()
	{
		overlayView.showCropOverlay();
	}
	
	/**
	 * Sets the crop window to be invisible.
	 */
	public final void hideOverlay()
	{
		overlayView.hideCropOverlay();
	}
	
	@Override
	protected void onLayout(boolean changed,
							int left,
							int top,
							int right,
							int bottom) {
		
		super.onLayout(changed,
				left,
				top,
				right,
				bottom);
		
		// After the first measure with a bitmap, the view pins its own layout params to that size,
		// so later measures start from it.
		if (measuredWidth > 0 && measuredHeight > 0) {
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			layoutParams.width = measuredWidth;
			layoutParams.height = measuredHeight;
			setLayoutParams(layoutParams);
		}
		
	}
	
	@Override
	protected void onMeasure(final int widthSpec,
							 final int heightSpec) {
		
		final int widthMode = MeasureSpec.getMode(widthSpec);
		final int widthSize = MeasureSpec.getSize(widthSpec);
		final int heightMode = MeasureSpec.getMode(heightSpec);
		int heightSize = MeasureSpec.getSize(heightSpec);
		
		if(bitmap != null) {
			super.onMeasure(widthSpec, heightSpec);
			// A zero height spec falls back to the bitmap's own height, so an unconstrained parent
			// still yields a usable size.
			if (heightSize == 0) {
				heightSize = bitmap.getHeight();
			}
			int imageWidth = widthSize;
			int imageHeight = heightSize;
			// A scale is computed only for an axis where the bitmap is larger than the space; the
			// other axis stays infinite so it never wins the comparison.
			double scaleByWidth = widthSize < bitmap.getWidth() ? (double)widthSize / bitmap.getWidth() : Double.POSITIVE_INFINITY;
			double scaleByHeight = heightSize < bitmap.getHeight() ? (double) heightSize / bitmap.getHeight() : Double.POSITIVE_INFINITY;
			
			if (scaleByWidth != Double.POSITIVE_INFINITY || scaleByHeight != Double.POSITIVE_INFINITY) {
				// The smaller scale is used for both axes to keep the aspect ratio; a 2000x1000
				// bitmap in 1000x1000 scales by 0.5 to 1000x500.
				if (scaleByWidth <= scaleByHeight) {
					imageHeight = (int) (bitmap.getHeight()  * scaleByWidth);
				} else {
					imageWidth = (int)(bitmap.getWidth() * scaleByHeight);
				}
			} else {
				imageWidth = bitmap.getWidth();
				imageHeight = bitmap.getHeight();
			}
			
			int width = measureSize(widthMode, widthSize, imageWidth);
			int height = measureSize(heightMode, heightSize, imageHeight);
			measuredWidth = width;
			measuredHeight = height;
			// The overlay bounds come from the final measured size, not the spec, so the crop
			// window matches what is drawn.
			Rect bitmapRect = ImageRectUtils.getBitmapRectInSize(bitmap.getWidth(), bitmap.getHeight(), measuredWidth, measuredHeight);
			overlayView.setBitmapRect(bitmapRect);
			setMeasuredDimension(measuredWidth, measuredHeight);
		} else {
			overlayView.setBitmapRect(emptyRect);
			setMeasuredDimension(widthSize, heightSize);
		}
		
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		
		if(state instanceof Bundle) {
			
			Bundle bundle = (Bundle)state;
			
			// Rotation is reapplied only when a bitmap is already set; otherwise the saved angle
			// is not read.
			if(bitmap != null) {
				
				degreesRotated = bundle.getInt("DEGREES_ROTATED");
				int tempDegrees = degreesRotated;
				Matrix matrix = new Matrix();
				matrix.postRotate(tempDegrees);
				bitmap = Bitmap.createBitmap(bitmap,
						0,
						0,
						bitmap.getWidth(),
						bitmap.getHeight(),
						matrix,
						true);
				setBitmap(bitmap);
				
				degreesRotated += tempDegrees;
				degreesRotated = degreesRotated % 360;
				// The value kept is the rotation just applied, not the running sum computed above
				// it.
				degreesRotated = tempDegrees;
				
			}
			
			// The parent state was nested under "instanceState" by onSaveInstanceState, so it must
			// be unwrapped before passing it up.
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
			
		} else {
			
			super.onRestoreInstanceState(state);
			
		}
		
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		// Construct instance state as a Bundle
		Bundle bundle = new Bundle();
		Parcelable instanceState = super.onSaveInstanceState();
		bundle.putParcelable("instanceState", instanceState);
		// Only the rotation and the parent state are saved; the bitmap itself is not part of the
		// saved state.
		bundle.putInt("DEGREES_ROTATED", degreesRotated);
		return bundle;
	}
	
	@Override
	protected void onSizeChanged(final int w,
								 final int h,
								 final int oldw,
								 final int oldh) {
		
		if(bitmap != null) {
			final Rect bitmapRect = ImageRectUtils.getBitmapRectInView(bitmap, this);
			overlayView.setBitmapRect(bitmapRect);
			
		} else {
			overlayView.setBitmapRect(emptyRect);
			
		}
		
	}
	
	// Private methods /////////////////////////////////////////////////////////
	
	/**
	 * Determines the specs for the onMeasure function.
	 * Calculates the width or height depending on the mode.
	 *
	 * @param measureSpecMode The current measure spec mode.
	 * @param measureSpecSize The current measure spec size.
	 * @param desiredSize     The desired size.
	 * @return The width or height based on the mode.
	 */
	private static int measureSize(int measureSpecMode,
								   int measureSpecSize,
								   int desiredSize) {
		
		final int spec;
		
		// EXACTLY takes the spec size, AT_MOST caps the wanted size by it, and any other mode
		// takes the wanted size.
		if(measureSpecMode == MeasureSpec.EXACTLY) {
			spec = measureSpecSize;
			
		} else if(measureSpecMode == MeasureSpec.AT_MOST) {
			spec = Math.min(desiredSize, measureSpecSize);
			
		} else {
			spec = desiredSize;
		}
		return spec;
	}
	
	private void loadImageResource(int resId) {
		if (resId != 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
			setBitmap(bitmap);
		}
	}
	
	
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.diy_crop_image_view, this, true);
		
		imageView = view.findViewById(R.id.crop_image_view);
		// This runs before overlayView is assigned, so setBitmap skips the overlay reset through
		// its null check.
		loadImageResource(imageResId);
		
		overlayView = view.findViewById(R.id.crop_overlay_view);
		// The overlay receives the attribute values read in the constructor, or the field defaults
		// for the one-argument constructor.
		overlayView.setInitialAttributeValues(guidelines, fixAspectRatio, aspectX, aspectY);
	}
	
}
