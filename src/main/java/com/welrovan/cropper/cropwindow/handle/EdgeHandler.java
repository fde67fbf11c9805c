package com.welrovan.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.renmeria.ui.CropEdge;
import com.renmeria.ui.EdgePair;

/**
 * Base of the drag handlers. firstEdge is TOP, BOTTOM or null, and secondEdge is LEFT, RIGHT or
 * null. pickEdges relies on this split.
 */
abstract class EdgeHandler {
	
    // Member Variables //
    
	/**
	 * The preferred edges to manipulate have been specified, but an adaptive choice can be made.
	 * e.g. specify top/left, but based on other params, choose bottom instead if appropriate.
	 */
	private CropEdge firstEdge;
	private CropEdge secondEdge;
	/**
	 * This is a single pair reused by every pickEdges call. Callers must not keep it across calls,
	 * since its primary and secondary get swapped.
	 */
	private EdgePair edgePair;

	// Constructor //

	EdgeHandler(CropEdge firstEdge, CropEdge secondEdge) {
		this.firstEdge = firstEdge;
		this.secondEdge = secondEdge;
		
		// The initial order is first, then second. moveEdges uses whatever order the last
		// pickEdges call left behind.
		edgePair = new EdgePair(
				this.firstEdge,
				this.secondEdge);
	}
	
	// Abstract Methods //

	/**
	 * React to user input while this handle is being dragged.
	 * 
	 * @param x           the x-coordinate of the touch event
	 * @param y           the y-coordinate of the touch event
	 * @param aspectRatio the aspect ratio to preserve
	 * @param imageRect   the image bounding box
	 * @param snapRadius  the distance for which the crop window should snap to the image bounding box
	 */
	abstract void drag(final float x, final float y, final float aspectRatio, final Rect imageRect,
                    final float snapRadius);

    // Package-Private Methods //

	/**
	 * Use the specified edges, but decide whether to reverse them based on other variables.
	 */
	final EdgePair pickEdges(final float x, final float y, final float targetAspectRatio) {
		// The touch point stands in for the edges this handler moves, so the ratio reflects the
		// window as it would be after the drag.
		final float left = secondEdge == CropEdge.LEFT ? x : CropEdge.LEFT.getPosition();
		final float top = firstEdge == CropEdge.TOP ? y : CropEdge.TOP.getPosition();
		final float right = secondEdge == CropEdge.RIGHT ? x : CropEdge.RIGHT.getPosition();
		final float bottom = firstEdge == CropEdge.BOTTOM ? y : CropEdge.BOTTOM.getPosition();
		// If bottom equals top, the float division gives infinity or NaN. NaN fails the comparison
		// below and falls to the else branch.
		final float currentAspectRatio = (right - left)/(bottom - top);

		// Example: width 300 and height 200 give 1.5 > target 1.0. The window is too wide, so the
		// vertical edge leads and the horizontal edge is fitted to the ratio.
		if (currentAspectRatio > targetAspectRatio) {
			edgePair.first = secondEdge;
			edgePair.second = firstEdge;
		} else {
			edgePair.first = firstEdge;
			edgePair.second = secondEdge;
		}

		return edgePair;
	}


	/**
	 * Directly manipulates the crop window's edges.
	 * 
	 * @param x          the x-coordinate of the touch event
	 * @param y          the y-coordinate of the touch event
	 * @param imageRect  the image bounding box
	 * @param snapRadius the distance for which the crop window should snap to the image bounding box
	 */
	void moveEdges(final float x, final float y, final Rect imageRect,
			final float snapRadius) {
		// Get a reference to the active pair of edges to manipulate
		final EdgePair activeEdges = edgePair;
		// For single-edge handlers one of these is null. For CENTER both are null.
		final CropEdge edge1 = activeEdges.first;
		final CropEdge edge2 = activeEdges.second;

		// Modify the CropEdge coordinates based on the new x and y position
		if (edge1 != null) {
			// A fixed ratio of 1.0 is passed here, whatever ratio the caller uses.
			edge1.constrain(x, y, imageRect, snapRadius, 1.0f);
		}
		if (edge2 != null) {
			edge2.constrain(x, y, imageRect, snapRadius, 1.0f);
		}
	}
}
