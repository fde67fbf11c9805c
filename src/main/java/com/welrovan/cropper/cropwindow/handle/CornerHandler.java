package com.welrovan.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.welrovan.cropper.cropwindow.edge.Edge;
import com.welrovan.cropper.cropwindow.edge.EdgePair;

/**
 * Corner handler. edge1 is TOP or BOTTOM and edge2 is LEFT or RIGHT, as CropHandle builds them.
 */
final class CornerHandler extends EdgeHandler {
	
	// Constructor //
	CornerHandler(Edge edge1, Edge edge2) {
		super(edge1, edge2);
	}
    
	// Package-Private Methods //

	@Override
    final void drag(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
        // The primary edge follows the touch, and the secondary edge is then derived from the
        // aspect ratio.
        final EdgePair activeEdges = pickEdges(x, y, aspectRatio);
        final Edge edge1 = activeEdges.primary;
        final Edge edge2 = activeEdges.secondary;
        edge1.adjustCoordinate(x, y, imageRect, snapRadius, aspectRatio);
        edge2.adjustToAspectRatio(aspectRatio);

        // If the second edge left the image, snap it back and re-fit the first one.
        if(edge2.isOutsideMargin(imageRect, snapRadius)) {
        	// The order matters. The secondary edge is snapped first, then the primary edge is
        	// recomputed from it so the ratio still holds.
        	edge2.snapToRect(imageRect);
        	edge1.adjustToAspectRatio(aspectRatio);
        }
    }
}
