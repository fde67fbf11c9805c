package com.welrovan.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.welrovan.cropper.cropwindow.edge.Edge;

/**
 * Drags the whole crop window without resizing it. The touch point becomes the new center of the
 * window.
 */
final class CenterHandler extends EdgeHandler {
	
	// Constructor //
	CenterHandler() {
		// No edges are passed, so the base edge pair holds two nulls and the base moveEdges would
		// move nothing. That is why moveEdges is overridden here.
		super(null, null);
	}
    
	// Package-Private Methods //

	@Override
    final void drag(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
        // The aspect ratio is ignored because a pure move keeps width and height unchanged.
        moveEdges(x, y, imageRect, snapRadius);
    }
    
    /*
     * Overrides the super method to move both pairs of edges while keeping the
     * crop window a constant size.
     */
    @Override
    final void moveEdges(float x, float y, Rect imageRect, final float snapRadius) {

        // Get the current values.
        final float left = Edge.LEFT.getCoordinate();
        final float top = Edge.TOP.getCoordinate();
        final float right = Edge.RIGHT.getCoordinate();
        final float bottom = Edge.BOTTOM.getCoordinate();

        // Example: left 100 and right 300 give a center of 200. A touch at x 250 gives offsetX 50,
        // so the edges move to 150 and 350.
        final float currentCenterX = (left + right)/2;
        final float currentCenterY = (top + bottom)/2;
        final float offsetX = x - currentCenterX;
        final float offsetY = y - currentCenterY;

        // Move every edge by the offset.
        Edge.LEFT.offset(offsetX);
        Edge.TOP.offset(offsetY);
        Edge.RIGHT.offset(offsetX);
        Edge.BOTTOM.offset(offsetY);

        // Keep the edge within the image bounds
        if (Edge.LEFT.isOutsideMargin(imageRect, snapRadius)) {
            final float adjustedOffsetX = Edge.LEFT.snapToRect(imageRect);
            Edge.RIGHT.offset(adjustedOffsetX);

        } else if (Edge.RIGHT.isOutsideMargin(imageRect, snapRadius)) {
            final float adjustedOffsetX = Edge.RIGHT.snapToRect(imageRect);
            Edge.LEFT.offset(adjustedOffsetX);
        }

        // This is the same correction on the vertical axis, done independently of the horizontal
        // one.
        if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)) {
            final float adjustedOffsetY = Edge.TOP.snapToRect(imageRect);
            Edge.BOTTOM.offset(adjustedOffsetY);

        } else if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)) {
            final float adjustedOffsetY = Edge.BOTTOM.snapToRect(imageRect);
            Edge.TOP.offset(adjustedOffsetY);
        }
    }
}
