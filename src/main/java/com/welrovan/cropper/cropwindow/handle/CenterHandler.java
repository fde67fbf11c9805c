/*
 * Moves the whole crop window when its center is dragged. All four edges shift by the distance
 * from the current center to the touch point. Then an edge that lands near the image bounds is
 * snapped, and the opposite edge is shifted by the amount snapTo returns.
 */
package com.welrovan.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.renmeria.ui.CropEdge;

final class CenterHandler extends EdgeHandler {
	
	// Constructor //
	CenterHandler() {
		// Passes no edges, because this handler moves all four edges itself and never uses the
		// base edge pair.
		super(null, null);
	}
    
	// Package-Private Methods //

	@Override
    final void drag(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
        // A translation moves every edge by the same amount, so the aspect ratio is not needed
        // here.
        moveEdges(x, y, imageRect, snapRadius);
    }
    
    /*
     * Overrides the super method to move both pairs of edges while keeping the
     * crop window a constant size.
     */
    @Override
    final void moveEdges(float x, float y, Rect imageRect, final float snapRadius) {

        // Get the current values.
        final float left = CropEdge.LEFT.getPosition();
        final float top = CropEdge.TOP.getPosition();
        final float right = CropEdge.RIGHT.getPosition();
        final float bottom = CropEdge.BOTTOM.getPosition();

        final float currentCenterX = (left + right)/2;
        final float currentCenterY = (top + bottom)/2;
        // Example: left 100 and right 300 give a center of 200; a touch at x 250 yields offsetX
        // 50, so left becomes 150 and right becomes 350.
        final float offsetX = x - currentCenterX;
        final float offsetY = y - currentCenterY;

        // Move every edge by the offset.
        CropEdge.LEFT.offset(offsetX);
        CropEdge.TOP.offset(offsetY);
        CropEdge.RIGHT.offset(offsetX);
        CropEdge.BOTTOM.offset(offsetY);

        // Keep the edge within the image bounds
        if (CropEdge.LEFT.isNear(imageRect, snapRadius)) {
            final float adjustedOffsetX = CropEdge.LEFT.snapTo(imageRect);
            CropEdge.RIGHT.offset(adjustedOffsetX);

        } else if (CropEdge.RIGHT.isNear(imageRect, snapRadius)) {
            final float adjustedOffsetX = CropEdge.RIGHT.snapTo(imageRect);
            CropEdge.LEFT.offset(adjustedOffsetX);
        }

        if (CropEdge.TOP.isNear(imageRect, snapRadius)) {
            final float adjustedOffsetY = CropEdge.TOP.snapTo(imageRect);
            CropEdge.BOTTOM.offset(adjustedOffsetY);

        } else if (CropEdge.BOTTOM.isNear(imageRect, snapRadius)) {
            final float adjustedOffsetY = CropEdge.BOTTOM.snapTo(imageRect);
            CropEdge.TOP.offset(adjustedOffsetY);
        }
    }
}
