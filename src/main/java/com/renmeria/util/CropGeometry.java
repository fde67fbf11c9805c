/*
 * Static helpers that decide which part of a crop rectangle a touch grabs and how far the touch
 * lies from that part's anchor point. getHitHandle tests the touch against corner, edge and
 * interior zones in a fixed priority, reading the shared aspect-lock flag from DIYCropOverlayView.
 * getHandleOffset turns the chosen handle into the gap between touch and anchor, so a drag can
 * keep that gap constant.
 */
package com.renmeria.util;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.renmeria.ui.DIYCropOverlayView;
import com.welrovan.cropper.cropwindow.handle.CropHandle;

public final class CropGeometry {
   /**
    * The result is in pixels, so it can be compared directly with touch coordinates.
    */
   public static float getHandleSize(Context context) {
      // 24dp on a density-3 screen becomes 72px.
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, context.getResources().getDisplayMetrics());
   }

   // Corners win over edges; the centre wins over edges only while the aspect ratio is unlocked
   public static CropHandle getHitHandle(float x, float y, float left, float top, float right, float bottom, float targetRadius) {
      // Hit zones are square, not round: with targetRadius 72, a touch at (left + 50, top + 60) is
      // TOP_LEFT. When the aspect ratio is locked, an interior touch within the radius of an edge
      // picks that edge; when unlocked, the same touch picks CENTER. A touch outside every zone
      // returns null.
      CropHandle handle;
      if(isNearPoint(x, y, left, top, targetRadius)) {
         handle = CropHandle.TOP_LEFT;
      } else if(isNearPoint(x, y, right, top, targetRadius)) {
         handle = CropHandle.TOP_RIGHT;
      } else if(isNearPoint(x, y, left, bottom, targetRadius)) {
         handle = CropHandle.BOTTOM_LEFT;
      } else if(isNearPoint(x, y, right, bottom, targetRadius)) {
         handle = CropHandle.BOTTOM_RIGHT;
      } else if(isInsideRect(x, y, left, top, right, bottom) && isAspectUnlocked()) {
         handle = CropHandle.CENTER;
      } else if(isOnHorizontalEdge(x, y, left, right, top, targetRadius)) {
         handle = CropHandle.TOP;
      } else if(isOnHorizontalEdge(x, y, left, right, bottom, targetRadius)) {
         handle = CropHandle.BOTTOM;
      } else if(isOnVerticalEdge(x, y, left, top, bottom, targetRadius)) {
         handle = CropHandle.LEFT;
      } else if(isOnVerticalEdge(x, y, right, top, bottom, targetRadius)) {
         handle = CropHandle.RIGHT;
      } else if(isInsideRect(x, y, left, top, right, bottom) && !isAspectUnlocked()) {
         handle = CropHandle.CENTER;
      } else {
         handle = null;
      }

      return handle;
   }

   /**
    * Returns the anchor minus the touch, or null for a null handle. For CENTER on a rectangle
    * spanning x 100 to 300, a touch at x 150 gives offsetX 50. Edge handles leave the unused axis
    * at 0; TOP and BOTTOM rely on offsetX's initial 0.
    */
   public static Pair<Float, Float> getHandleOffset(CropHandle handle, float x, float y, float left, float top, float right, float bottom) {
      if(handle == null) {
         return null;
      } else {
         float offsetX = 0.0F;
         float offsetY;
         switch(handle) {
         case TOP_LEFT:
            offsetX = left - x;
            offsetY = top - y;
            break;
         case TOP_RIGHT:
            offsetX = right - x;
            offsetY = top - y;
            break;
         case BOTTOM_LEFT:
            offsetX = left - x;
            offsetY = bottom - y;
            break;
         case BOTTOM_RIGHT:
            offsetX = right - x;
            offsetY = bottom - y;
            break;
         case LEFT:
            offsetX = left - x;
            offsetY = 0.0F;
            break;
         case TOP:
            offsetY = top - y;
            break;
         case RIGHT:
            offsetX = right - x;
            offsetY = 0.0F;
            break;
         case BOTTOM:
            offsetY = bottom - y;
            break;
         case CENTER:
            offsetX = (right + left) / 2.0F - x;
            offsetY = (top + bottom) / 2.0F - y;
            break;
         default:
            offsetY = 0.0F;
            break;
         }

         return new Pair<>(offsetX, offsetY);
      }
   }

   /**
    * Reads static state, so every caller sees the same lock setting.
    */
   private static boolean isAspectUnlocked() {
      return !DIYCropOverlayView.isAspectLocked();
   }

   private static boolean isNearPoint(float x, float y, float pointX, float pointY, float targetRadius) {
      boolean near;
      // Both bounds are inclusive, so the zone is a square of side 2 × targetRadius centred on the
      // point.
      if(Math.abs(x - pointX) <= targetRadius && Math.abs(y - pointY) <= targetRadius) {
         near = true;
      } else {
         near = false;
      }

      return near;
   }

   private static boolean isOnHorizontalEdge(float x, float y, float left, float right, float edgeY, float targetRadius) {
      boolean onEdge;
      // The span check is strict, so a touch exactly at the left or right x is not on this edge;
      // corners are tested before edges in getHitHandle.
      if(x > left && x < right && Math.abs(y - edgeY) <= targetRadius) {
         onEdge = true;
      } else {
         onEdge = false;
      }

      return onEdge;
   }

   private static boolean isOnVerticalEdge(float x, float y, float edgeX, float top, float bottom, float targetRadius) {
      boolean onEdge;
      if(Math.abs(x - edgeX) <= targetRadius && y > top && y < bottom) {
         onEdge = true;
      } else {
         onEdge = false;
      }

      return onEdge;
   }

   private static boolean isInsideRect(float x, float y, float left, float top, float right, float bottom) {
      boolean inside;
      // The bounds are strict, so a point on the border counts as outside.
      if(x > left && x < right && y > top && y < bottom) {
         inside = true;
      } else {
         inside = false;
      }

      return inside;
   }
}
