package com.welrovan.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.welrovan.cropper.cropwindow.edge.Edge;

final class VerticalEdgeHandler extends EdgeHandler {
	
	// Member Variables //

	private Edge edge;
	
	// Constructor //

	VerticalEdgeHandler(Edge edge){
		// The edge goes in the second slot, which pickEdges treats as the vertical edge.
		super(null, edge);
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
		// Example: ratio 1.5 and width 300 give a target height of 200. A current height of 180
		// gives an offset of 10 per side.
		final float targetHeight = (right - left) / aspectRatio;
		final float offset = (targetHeight - (bottom - top))/2;

		// Adjust the crop window so that it maintains the originally fixed
		// aspect ratio.
		Edge.TOP.setCoordinate(top - offset);
		Edge.BOTTOM.setCoordinate(bottom + offset);

		// Adjust the crop window so that it keeps within the image bounds.
		if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)
				&& ! edge.exceedsBounds(Edge.TOP, imageRect, aspectRatio)) {
			final float adjustedY = Edge.TOP.snapToRect(imageRect);
			Edge.BOTTOM.offset(-adjustedY);
			edge.adjustToAspectRatio(aspectRatio);
		}

		if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)
				&& ! edge.exceedsBounds(Edge.BOTTOM, imageRect, aspectRatio)) {
			final float adjustedY = Edge.BOTTOM.snapToRect(imageRect);
			Edge.TOP.offset(-adjustedY);
			edge.adjustToAspectRatio(aspectRatio);
		}
	}
}
