/*
 * Models the four sides of a crop rectangle as enum constants that each hold one mutable position,
 * so together the constants form a single rectangle shared by all code in the process. constrain
 * moves an edge toward a touch point. It either snaps the edge to the image border or keeps a
 * 40-unit gap from the opposite side, also checked through the aspect ratio. interpolate rebuilds
 * one edge from the other three through the ImageRectUtils helpers. tryPush uses the same helpers
 * to test whether growing against the image border would leave the image. getWidth and getHeight
 * read the shared positions directly.
 */
package com.renmeria.ui;

import android.graphics.Rect;
import com.renmeria.util.ImageRectUtils;

public enum CropEdge {

    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * Coordinate of this edge: an x value for LEFT and RIGHT, a y value for TOP and BOTTOM.
     * Because enum constants are singletons, every user of a constant sees and changes the same
     * value.
     */
    private float position;

    /**
     * True when any side of the box crosses outside frame. The argument order is top, left,
     * bottom, right, and every caller keeps it. A side lying exactly on the frame counts as
     * inside.
     */
    private static boolean isOutside(float top, float left, float bottom, float right, Rect frame) {
        return top < frame.top || left < frame.left || bottom > frame.bottom || right > frame.right;
    }

    /**
     * Negative if RIGHT sits left of LEFT, since nothing here reorders the edges.
     */
    public static float getWidth() {
        return RIGHT.position - LEFT.position;
    }

    public static float getHeight() {
        return BOTTOM.position - TOP.position;
    }

    public final float getPosition() {
        return position;
    }

    /**
     * Moves this edge onto the matching side of imageRect and returns the signed distance
     * travelled. For example, LEFT at 120 with imageRect.left 100 returns -20.
     */
    public final float snapTo(Rect imageRect) {
        float oldPosition = position;

        switch (this) {
            case LEFT:
                position = imageRect.left;
                break;
            case TOP:
                position = imageRect.top;
                break;
            case RIGHT:
                position = imageRect.right;
                break;
            // Only BOTTOM reaches this branch.
            default:
                position = imageRect.bottom;
        }

        return position - oldPosition;
    }

    public final void setPosition(float value) {
        position = value;
    }

    /**
     * Only y is used for TOP and BOTTOM, and only x for LEFT and RIGHT. The opposite edge must
     * already hold its current position, because the gap limits read it.
     */
    public final void constrain(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
        switch (this) {
            case TOP:
                // A negative difference, with the touch above the image, also snaps, so this
                // branch never leaves TOP above imageRect.top.
                if (y - imageRect.top < snapRadius) {
                    // Snap to the image edge
                    position = imageRect.top;
                }
                else {
                    float maxByGap = Float.POSITIVE_INFINITY;
                    // Keep a 40px gap to the opposite edge
                    if (y >= BOTTOM.position - 40) {
                        maxByGap = BOTTOM.position - 40;
                    }
                    float maxByRatio = Float.POSITIVE_INFINITY;
                    // Keep the gap also along the other axis for the aspect ratio
                    if ((BOTTOM.position - y) * aspectRatio <= 40) {
                        // Height times aspectRatio is treated as the matching width, so this keeps
                        // that width at 40 or more.
                        maxByRatio = BOTTOM.position - 40 / aspectRatio;
                    }
                    // The minimum picks the tighter limit. Example: BOTTOM at 500, y 480 and
                    // aspectRatio 1 give maxByGap 460 and maxByRatio 460, so TOP lands at 460
                    // rather than 480.
                    position = Math.min(y, Math.min(maxByGap, maxByRatio));
                }

                break;
            case LEFT:
                if (x - imageRect.left < snapRadius) {
                    // Snap to the image edge
                    position = imageRect.left;
                }
                else {
                    float maxByGap = Float.POSITIVE_INFINITY;
                    // Keep a 40px gap to the opposite edge
                    if (x >= RIGHT.position - 40) {
                        maxByGap = RIGHT.position - 40;
                    }
                    float maxByRatio = Float.POSITIVE_INFINITY;
                    // Keep the gap also along the other axis for the aspect ratio
                    if ((RIGHT.position - x) / aspectRatio <= 40) {
                        // Width divided by aspectRatio is the matching height, so RIGHT minus 40
                        // times aspectRatio keeps that height at 40.
                        maxByRatio = RIGHT.position - aspectRatio * 40;
                    }
                    position = Math.min(x, Math.min(maxByGap, maxByRatio));
                }

                break;
            case RIGHT:
                if (imageRect.right - x < snapRadius) {
                    // Snap to the image edge
                    position = imageRect.right;
                }
                else {
                    float minByGap = Float.NEGATIVE_INFINITY;
                    // Keep a 40px gap to the opposite edge
                    if (x <= LEFT.position + 40) {
                        minByGap = LEFT.position + 40;
                    }
                    float minByRatio = Float.NEGATIVE_INFINITY;
                    // Keep the gap also along the other axis for the aspect ratio
                    if ((x - LEFT.position) / aspectRatio <= 40) {
                        minByRatio = LEFT.position + aspectRatio * 40;
                    }
                    // Mirrors LEFT, using max so the edge stays at least the larger of the two
                    // minimum distances to the right of LEFT.
                    position = Math.max(x, Math.max(minByGap, minByRatio));
                }

                break;
            default:
                if (imageRect.bottom - y < snapRadius) {
                    // Snap to the image edge
                    position = imageRect.bottom;
                }
                else {
                    float minByGap = Float.NEGATIVE_INFINITY;
                    // Keep a 40px gap to the opposite edge
                    if (y <= TOP.position + 40) {
                        minByGap = TOP.position + 40;
                    }
                    float minByRatio = Float.NEGATIVE_INFINITY;
                    // Keep the gap also along the other axis for the aspect ratio
                    if ((y - TOP.position) * aspectRatio <= 40) {
                        minByRatio = TOP.position + 40 / aspectRatio;
                    }
                    // With BOTTOM at 500 replaced by TOP at 100, y 120 and aspectRatio 2, both
                    // limits apply: minByGap is 140, minByRatio is 120, and BOTTOM lands at 140.
                    position = Math.max(y, Math.max(minByRatio, minByGap));
                }
        }
    }

    /**
     * True when the edge lies within margin of its image side or beyond it, because a negative
     * distance is also below margin.
     */
    public final boolean isNear(Rect imageRect, float margin) {
        switch (this) {
            case RIGHT:
                if (imageRect.right - position < margin) return true;
                break;
            case BOTTOM:
                if (imageRect.bottom - position < margin) return true;
                break;
            case LEFT:
                if (position - imageRect.left < margin) return true;
                break;
            case TOP:
                if (position - imageRect.top < margin) return true;
                break;
            default:
                return false;
        }

        return false;
    }

    /**
     * Pretends movingEdge has snapped to its image side and the parallel opposite edge has moved
     * the same distance the other way. It then recomputes this edge for the aspect ratio and
     * returns whether that box leaves imageRect. No position is changed. Pairs that are not
     * perpendicular, such as TOP with BOTTOM, return true.
     */
    public final boolean tryPush(CropEdge movingEdge, Rect imageRect, float aspectRatio) {
        float edgePosition = movingEdge.position;
        switch (movingEdge) {
            case LEFT:
                edgePosition = imageRect.left;
                break;
            case TOP:
                edgePosition = imageRect.top;
                break;
            case RIGHT:
                edgePosition = imageRect.right;
                break;
            case BOTTOM:
                edgePosition = imageRect.bottom;
                break;
        }

        // Distance the moving edge would travel to reach the image border
        float delta = edgePosition - movingEdge.position;

        switch (this) {
            case TOP:
                if (movingEdge.equals(LEFT)) {
                    float left = imageRect.left;
                    // Subtracting delta moves RIGHT outward by as much as LEFT moves. LEFT at 100
                    // going to an image left of 50 gives delta -50, so right 300 becomes 350.
                    float right = RIGHT.position - delta;
                    float bottom = BOTTOM.position;
                    float top = ImageRectUtils.calculateTop(left, right, bottom, aspectRatio);

                    return isOutside(top, left, bottom, right, imageRect);
                }
                else if (movingEdge.equals(RIGHT)) {
                    float right = imageRect.right;
                    float left = LEFT.position - delta;
                    float bottom = BOTTOM.position;
                    float top = ImageRectUtils.calculateTop(left, right, bottom, aspectRatio);

                    return isOutside(top, left, bottom, right, imageRect);
                }

                break;
            case LEFT:
                if (movingEdge.equals(TOP)) {
                    float top = imageRect.top;
                    float bottom = BOTTOM.position - delta;
                    float right = RIGHT.position;
                    float left = ImageRectUtils.calculateLeft(top, right, bottom, aspectRatio);

                    return isOutside(top, left, bottom, right, imageRect);
                }
                else if (movingEdge.equals(BOTTOM)) {
                    float bottom = imageRect.bottom;
                    float top = TOP.position - delta;
                    float right = RIGHT.position;
                    float left = ImageRectUtils.calculateLeft(top, right, bottom, aspectRatio);

                    return isOutside(top, left, bottom, right, imageRect);
                }

                break;
            case RIGHT:
                if (movingEdge.equals(TOP)) {
                    float top = imageRect.top;
                    float bottom = BOTTOM.position - delta;
                    float left = LEFT.position;
                    float right = ImageRectUtils.calculateRight(left, top, bottom, aspectRatio);

                    return isOutside(top, left, bottom, right, imageRect);
                }
                else if (movingEdge.equals(BOTTOM)) {
                    float bottom = imageRect.bottom;
                    float top = TOP.position - delta;
                    float left = LEFT.position;
                    float right = ImageRectUtils.calculateRight(left, top, bottom, aspectRatio);

                    return isOutside(top, left, bottom, right, imageRect);
                }

                break;
            case BOTTOM:
                if (movingEdge.equals(LEFT)) {
                    float left = imageRect.left;
                    float right = RIGHT.position - delta;
                    float top = TOP.position;
                    float bottom = ImageRectUtils.calculateBottom(left, top, right, aspectRatio);

                    return isOutside(top, left, bottom, right, imageRect);
                }
                else if (movingEdge.equals(RIGHT)) {
                    float right = imageRect.right;
                    float left = LEFT.position - delta;
                    float top = TOP.position;
                    float bottom = ImageRectUtils.calculateBottom(left, top, right, aspectRatio);

                    return isOutside(top, left, bottom, right, imageRect);
                }

                break;
        }

        // Reached only for the parallel or identical pairs that the cases above skip.
        return true;
    }

    /**
     * Shifts by pos with no check against the image or the other edges.
     */
    public final void offset(float pos) {
        position += pos;
    }

    /**
     * Replaces this edge with the helper's value for the other three edges and aspectRatio. All
     * four positions are read before the switch, and this edge's old value is not passed in.
     */
    public final void interpolate(float aspectRatio) {
        float left = LEFT.position;
        float top = TOP.position;
        float right = RIGHT.position;
        float bottom = BOTTOM.position;

        switch (this) {
            case TOP:
                position = ImageRectUtils.calculateTop(left, right, bottom, aspectRatio);
                break;
            case LEFT:
                position = ImageRectUtils.calculateLeft(top, right, bottom, aspectRatio);
                break;
            case RIGHT:
                position = ImageRectUtils.calculateRight(left, top, bottom, aspectRatio);
                break;
            case BOTTOM:
                position = ImageRectUtils.calculateBottom(left, top, right, aspectRatio);
        }
    }
}
