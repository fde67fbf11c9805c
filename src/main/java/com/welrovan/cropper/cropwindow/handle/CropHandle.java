package com.welrovan.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.renmeria.ui.CropEdge;

/**
 * Defines possible touch handles for modifying the crop window.
 */
public enum CropHandle {

    /**
     * Indicates the top-left corner of the crop window is active (this is the handle being pressed).
     */
    TOP_LEFT(new CornerHandler(CropEdge.TOP, CropEdge.LEFT)),

    /**
     * Indicates the top-right corner of the crop window is active (this is the handle being pressed).
     */
    TOP_RIGHT(new CornerHandler(CropEdge.TOP, CropEdge.RIGHT)),

    /**
     * Indicates the bottom-left corner of the crop window is active (this is the handle being pressed).
     */
    BOTTOM_LEFT(new CornerHandler(CropEdge.BOTTOM, CropEdge.LEFT)),

    /**
     * Indicates the bottom-right corner of the crop window is active (this is the handle being pressed).
     */
    BOTTOM_RIGHT(new CornerHandler(CropEdge.BOTTOM, CropEdge.RIGHT)),

    /**
     * Indicates the left-edge of the crop window is active (this is the handle being pressed).
     */
    LEFT(new VerticalEdgeHandler(CropEdge.LEFT)),

    /**
     * Indicates the top edge of the crop window is active (this is the handle being pressed).
     */
    TOP(new HorizontalEdgeHandler(CropEdge.TOP)),

    /**
     * Indicates the right edge of the crop window is active (this is the handle being pressed).
     */
    RIGHT(new VerticalEdgeHandler(CropEdge.RIGHT)),

    /**
     * Indicates the bottom edge of the crop window is active (this is the handle being pressed).
     */
    BOTTOM(new HorizontalEdgeHandler(CropEdge.BOTTOM)),

    /**
     * Indicates the center area of the crop window is active (this is the handle being pressed).
     */
    CENTER(new CenterHandler());

    /**
     * Each constant owns one handler for its whole lifetime. The EdgePair inside it is rewritten
     * by every pickEdges call, so that state carries over between drags of the same handle.
     */
    private EdgeHandler handler;

    // Private constructor. This is used internally, but is never visible outside the enum class.
    CropHandle(EdgeHandler handler) {
        this.handler = handler;
    }

    /**
     * Reacts to user input while this handle is being dragged.
     *
     * @param x           the x-position of the user's input
     * @param y           the y-position of the user's input
     * @param aspectRatio the aspect ratio to preserve
     * @param imageRect   the image bounding box
     * @param snapRadius  the snap radius being used to snap the crop window edge to the image bounding box
     */
    public final void drag(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
        // Corner handlers keep the aspect ratio. Edge handlers move the dragged edge and rebalance
        // the two opposite edges. CENTER ignores the ratio and moves the whole window.
        handler.drag(x, y, aspectRatio, imageRect, snapRadius);
    }

	/**
	 * Directly manipulates the crop window's edges.
	 * 
	 * @param x           the x-position of the user's input
	 * @param y           the y-position of the user's input
	 * @param imageRect   the image bounding box
	 * @param snapRadius  the snap radius being used to snap the crop window edge to the image bounding box
	 */
    public final void moveEdges(float x, float y, Rect imageRect, float snapRadius) {
        // No aspect ratio is passed on. The base implementation moves the active edges with a
        // ratio of 1.0, while CENTER shifts all four edges together.
        handler.moveEdges(x, y, imageRect, snapRadius);
    }

}
