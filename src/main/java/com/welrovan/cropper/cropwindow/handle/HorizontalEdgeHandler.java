/*
 * Handles a drag on the top or bottom edge. The dragged edge follows the touch, and then the left
 * and right edges are widened or narrowed equally to restore the target aspect ratio. A side near
 * the image bounds that tryPush cannot resolve is snapped, the opposite side is shifted, and the
 * dragged edge is re-interpolated.
 */
package com.welrovan.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.renmeria.ui.CropEdge;

final class HorizontalEdgeHandler extends EdgeHandler {

	// Member Variables //

	private CropEdge edge;
	
	// Constructor //
	
	HorizontalEdgeHandler(CropEdge edge) {
		// Passing the edge as the first of the pair lets the base moveEdges constrain only this
		// edge, because the null second edge is skipped there.
		super(edge, null);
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
		final float targetWidth = aspectRatio * (bottom - top);
		// Example: ratio 2, top 0 and bottom 100 give targetWidth 200; with left 50 and right 200
		// the offset is 25, so left becomes 25 and right becomes 225.
		final float offset = (targetWidth - (right - left))/2;

		// Adjust the crop window so that it maintains the originally fixed aspect ratio.
		CropEdge.LEFT.setPosition(left - offset);
		CropEdge.RIGHT.setPosition(right + offset);

		// Adjust the crop window to keep it inbounds
		if (CropEdge.LEFT.isNear(imageRect, snapRadius)
				&& ! edge.tryPush(CropEdge.LEFT, imageRect, aspectRatio)) {
			final float adjustedX = CropEdge.LEFT.snapTo(imageRect);
			CropEdge.RIGHT.offset(-adjustedX);
			edge.interpolate(aspectRatio);
		}

		if (CropEdge.RIGHT.isNear(imageRect, snapRadius)
				&& ! edge.tryPush(CropEdge.RIGHT, imageRect, aspectRatio)) {
			final float adjustedX = CropEdge.RIGHT.snapTo(imageRect);
			CropEdge.LEFT.offset(-adjustedX);
			edge.interpolate(aspectRatio);
		}
	}
}
