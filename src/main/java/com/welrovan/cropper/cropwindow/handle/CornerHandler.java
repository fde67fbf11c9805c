package com.welrovan.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.renmeria.ui.CropEdge;
import com.renmeria.ui.EdgePair;

/**
 * Corner handler. edge1 is TOP or BOTTOM and edge2 is LEFT or RIGHT, as CropHandle builds them.
 */
final class CornerHandler extends EdgeHandler {
	
	// Constructor //
	CornerHandler(CropEdge edge1, CropEdge edge2) {
		super(edge1, edge2);
	}
    
	// Package-Private Methods //

	@Override
    final void drag(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
        // The primary edge follows the touch, and the secondary edge is then derived from the
        // aspect ratio.
        final EdgePair activeEdges = pickEdges(x, y, aspectRatio);
        final CropEdge edge1 = activeEdges.first;
        final CropEdge edge2 = activeEdges.second;
        edge1.constrain(x, y, imageRect, snapRadius, aspectRatio);
        edge2.interpolate(aspectRatio);

        // If the second edge left the image, snap it back and re-fit the first one.
        if(edge2.isNear(imageRect, snapRadius)) {
        	// The order matters. The secondary edge is snapped first, then the primary edge is
        	// recomputed from it so the ratio still holds.
        	edge2.snapTo(imageRect);
        	edge1.interpolate(aspectRatio);
        }
    }
}
