package com.welrovan.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.welrovan.cropper.cropwindow.edge.Edge;

/**
 * Drags TOP or BOTTOM, then widens or narrows LEFT and RIGHT equally to restore the aspect ratio.
 */
final class HorizontalEdgeHandler extends EdgeHandler {

	// Member Variables //

	private Edge edge;
	
	// Constructor //
	
	HorizontalEdgeHandler(Edge edge) {
		// The edge goes in the first slot, which pickEdges treats as the horizontal edge.
		super(edge, null);
		this.edge = edge;
	}
	
	// Package-Private Methods //

	@Override
	final void drag(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
		edge.adjustCoordinate(x, y, imageRect, snapRadius, aspectRatio);

		final float left = Edge.LEFT.getCoordinate();
		final float top = Edge.TOP.getCoordinate();
		final float right = Edge.RIGHT.getCoordinate();
		final float bottom = Edge.BOTTOM.getCoordinate();
		// Example: ratio 1.5 and height 200 give a target width of 300. A current width of 260
		// gives an offset of 20 per side.
		final float targetWidth = aspectRatio * (bottom - top);
		final float offset = (targetWidth - (right - left))/2;

		// Adjust the crop window so that it maintains the originally fixed aspect ratio.
		Edge.LEFT.setCoordinate(left - offset);
		Edge.RIGHT.setCoordinate(right + offset);

		// Adjust the crop window to keep it inbounds
		if (Edge.LEFT.isOutsideMargin(imageRect, snapRadius)
				&& ! edge.exceedsBounds(Edge.LEFT, imageRect, aspectRatio)) {
			final float adjustedX = Edge.LEFT.snapToRect(imageRect);
			Edge.RIGHT.offset(-adjustedX);
			edge.adjustToAspectRatio(aspectRatio);
		}

		if (Edge.RIGHT.isOutsideMargin(imageRect, snapRadius)
				&& ! edge.exceedsBounds(Edge.RIGHT, imageRect, aspectRatio)) {
			final float adjustedX = Edge.RIGHT.snapToRect(imageRect);
			Edge.LEFT.offset(-adjustedX);
			edge.adjustToAspectRatio(aspectRatio);
		}
	}
}
