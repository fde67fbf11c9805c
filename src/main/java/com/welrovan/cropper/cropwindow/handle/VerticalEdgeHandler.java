package com.welrovan.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.renmeria.ui.CropEdge;

final class VerticalEdgeHandler extends EdgeHandler {
	
	// Member Variables //

	private CropEdge edge;
	
	// Constructor //

	VerticalEdgeHandler(CropEdge edge){
		// The edge goes in the second slot, which pickEdges treats as the vertical edge.
		super(null, edge);
		this.edge = edge;
	}
	
	// Package-Private Methods //

	@Override
    final void drag(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
		edge.constrain(x, y, imageRect, snapRadius, aspectRatio);
		final float left = CropEdge.LEFT.getPosition();
		final float top = CropEdge.TOP.getPosition();
		final float right = CropEdge.RIGHT.getPosition();
		final float bottom = CropEdge.BOTTOM.getPosition();
		// Example: ratio 1.5 and width 300 give a target height of 200. A current height of 180
		// gives an offset of 10 per side.
		final float targetHeight = (right - left) / aspectRatio;
		final float offset = (targetHeight - (bottom - top))/2;

		// Adjust the crop window so that it maintains the originally fixed
		// aspect ratio.
		CropEdge.TOP.setPosition(top - offset);
		CropEdge.BOTTOM.setPosition(bottom + offset);

		// Adjust the crop window so that it keeps within the image bounds.
		if (CropEdge.TOP.isNear(imageRect, snapRadius)
				&& ! edge.tryPush(CropEdge.TOP, imageRect, aspectRatio)) {
			final float adjustedY = CropEdge.TOP.snapTo(imageRect);
			CropEdge.BOTTOM.offset(-adjustedY);
			edge.interpolate(aspectRatio);
		}

		if (CropEdge.BOTTOM.isNear(imageRect, snapRadius)
				&& ! edge.tryPush(CropEdge.BOTTOM, imageRect, aspectRatio)) {
			final float adjustedY = CropEdge.BOTTOM.snapTo(imageRect);
			CropEdge.TOP.offset(-adjustedY);
			edge.interpolate(aspectRatio);
		}
	}
}
