/*
 * Models one sticker placed on a canvas: a square content bitmap with a position (its center), a
 * scale, a rotation and flips, plus four corner handle icons. The corners are found in polar form
 * from the center. updateBounds derives the half-diagonal radius and the corner angle from the
 * scaled bitmap size, and cornerAt adds the rotation. updateBounds must therefore run after any
 * change to scale before the corners, hit tests or outline are used. draw renders in view
 * coordinates and drawScaled onto a background bitmap, while fromJson and toJson restore and store
 * the state.
 */
package com.renmeria.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.renmeria.R;
import com.renmeria.util.DimensUtil;
import com.renmeria.util.LassoSelector;
import com.renmeria.util.WallpaperFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlacedSticker {
    /**
     * Touch tolerance in pixels for the handle icons.
     */
    protected final int hitRadius = 70;
    /**
     * Stroke paint for the outline that joins the four corners.
     */
    private Paint borderPaint;
    protected Bitmap bitmap;
    Paint handlePaint;
    protected Bitmap removeIcon;
    protected Bitmap closeIcon;
    protected Bitmap flipIcon;
    protected Bitmap scaleIcon;
    protected boolean selected;
    /**
     * Center of the sticker in view coordinates; draw translates here and every corner is measured
     * from it.
     */
    protected Point position;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    /**
     * In degrees; on Android's y-down canvas a positive angle turns clockwise on screen.
     */
    protected float rotation;
    /**
     * Uniform factor on the 120 dp square bitmap; 1 draws it at that size.
     */
    protected float scale;
    /**
     * Distance from the center to each corner of the scaled bitmap, set by updateBounds.
     */
    private float radius;
    /**
     * Angle in degrees from the horizontal to the center-to-corner line of the unrotated bitmap,
     * set by updateBounds; 45 for the square bitmap built here.
     */
    private float centerRotation;
    private String name;
    private Boolean liveSticker;
    /**
     * Restored from the contentWidth and contentHeight JSON keys and returned by their getters.
     */
    protected int contentWidth;
    protected int contentHeight;
    private Context context;

    /**
     * The width given to the constructor; fromJson passes half the view width, which drawScaled
     * relies on when it divides by this.
     */
    int viewWidth;
    int viewHeight;

    /**
     * The three icons are the handles that scale and rotate, flip and remove the sticker; the
     * content is always redrawn into a square bitmap of 120 dp.
     */
    public PlacedSticker(Context context, Bitmap content, int width, int height
            , Bitmap scaleIcon, Bitmap flipIcon, Bitmap removeIcon) {
        this.liveSticker=false;
        this.position = new Point();
        this.scale = 1.0F;
        this.handlePaint = new Paint();
        this.borderPaint = new Paint();
        this.context = context;
        // -1 as an ARGB int is opaque white.
        this.handlePaint.setColor(-1);
        this.handlePaint.setAntiAlias(true);
        this.handlePaint.setStrokeWidth(2.0F);

        this.borderPaint.setColor(Color.parseColor("#ff048cff"));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStrokeWidth(1.0F);

        // The caller's content bitmap is not kept; only this square copy is drawn, measured and
        // hit-tested.
        int size = DimensUtil.dpToPx(context, 120F);
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Content smaller than the square in both directions is centered at its own size, e.g.
        // 80×60 px in a 360 px square lands at (140, 150); anything else is stretched to fill the
        // square, changing the shape of non-square content.
        if(size>content.getWidth()&&size>content.getHeight()){
            canvas.drawBitmap(content,(size-content.getWidth())/2
                    ,(size-content.getHeight())/2,null);
        }else
            canvas.drawBitmap(content, null, new RectF(0,0,size,size),null);

        this.viewWidth = width;
        this.viewHeight = height;
        // fromJson passes half the view size here, which puts the sticker at the view's center
        // until the saved position replaces it.
        this.position.x = width;
        this.position.y = height;

        // The top-left icon is decoded here rather than passed in; hitHandle tests only the other
        // three handles.
        this.closeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.C);
        this.flipIcon = flipIcon;
        this.scaleIcon = scaleIcon;
        this.removeIcon = removeIcon;
    }

    /**
     * Rebuilds a sticker from an object written by toJson and loads its content image from the
     * sticker folder by name. A missing rotation, scale or center_rotation reads back as NaN
     * through optDouble.
     */
    public static PlacedSticker fromJson(Context context, JSONObject object, int width, int height) {
        boolean liveSticker = object.optBoolean("isLiveSticker");
        String name = object.optString("name");
        int positionX = object.optInt("position_x");
        int positionY = object.optInt("position_y");
        double rotation = object.optDouble("rotation");
        double scale = object.optDouble("scale");
        double centerRotation = object.optDouble("center_rotation");
        boolean flipHorizontal = object.optBoolean("flip_horizontal");
        boolean flipVertical = object.optBoolean("flip_vertical");
        object.optInt("width");
        object.optInt("height");
        int contentWidth = object.optInt("contentWidth");
        int contentHeight = object.optInt("contentHeight");
        Bitmap content = BitmapFactory.decodeFile(WallpaperFiles.stickerDir + File.separator + name);
        // Falls back to the same name with a .png suffix; if both fail there is no sticker to
        // place, and null is returned.
        if (content == null) {
           content = BitmapFactory.decodeFile(WallpaperFiles.stickerDir + File.separator + name+".png");
        }
        if (content == null) {
            return null;
        }

        Bitmap removeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.D);
        Bitmap flipIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.E);
        Bitmap scaleIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.F);

        // Half the view size gives the initial center, which the saved position then replaces.
        PlacedSticker sticker = new PlacedSticker(context, content, width / 2, height / 2,
                scaleIcon, flipIcon, removeIcon);
        sticker.setName(name);
        Point point = new Point(positionX, positionY);
        sticker.position.x = point.x;
        sticker.position.y = point.y;
        sticker.setLiveSticker(liveSticker);
        sticker.scale = (float) scale;
        // updateBounds at the end recomputes this from the bitmap size, replacing the saved value.
        sticker.centerRotation = (float) centerRotation;
        sticker.flipHorizontal = flipHorizontal;
        sticker.rotation = (float) rotation;
        sticker.flipVertical = flipVertical;
        sticker.contentHeight = contentHeight;
        sticker.contentWidth = contentWidth;
        // Comes after the scale is set, since the radius depends on it.
        sticker.updateBounds();
        return sticker;
    }

    /**
     * Writes the state that fromJson reads back. A JSONException, which put throws for non-finite
     * doubles such as a NaN scale, is printed, and the object is returned with the keys written so
     * far.
     */
    public static JSONObject toJson(PlacedSticker sticker) {
        JSONObject object = new JSONObject();
        try {
            object.put("isLiveSticker", sticker.isLiveSticker());
            object.put("name", sticker.getName());
            object.put("position_x", sticker.position.x);
            object.put("position_y", sticker.position.y);
            object.put("rotation", (double) sticker.getRotation());
            object.put("scale", (double) sticker.getScale());
            object.put("center_rotation", (double) sticker.centerRotation);
            object.put("flip_horizontal", sticker.isFlipHorizontal());
            object.put("flip_vertical", sticker.flipVertical);
            object.put("width", sticker.getWidth());
            object.put("height", sticker.getHeight());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return object;
    }

    /**
     * Gives the point at distance radius from the center and angle rotation + angleOffset degrees,
     * with y pointing down; e.g. radius 100, rotation 0 and offset 45 give (x + 70.7, y + 70.7),
     * below and right of the center.
     */
    private PointF cornerAt(float angleOffset) {
        PointF point = new PointF();
        double angle = Math.PI * (rotation + angleOffset) / 180.0;
        point.x = ((float) position.x + ((float) (radius * Math.cos(angle))));
        point.y = ((float) position.y + ((float) (radius * Math.sin(angle))));
        return point;
    }

    /**
     * Returns 0 when there is no bitmap, which makes setScale reject every scale.
     */
    private int getHeight() {
        Bitmap bmp = bitmap;
        if (bmp != null) {
            return bmp.getHeight();
        }
        return 0;
    }

    /**
     * Offset −135° at a 45° corner angle, which at rotation 0 is the top-left corner on screen.
     */
    private PointF getTopLeft() {
        return cornerAt(centerRotation - 180.0F);
    }

    /**
     * Offset −45°, which at rotation 0 is the top-right corner on screen.
     */
    private PointF getBottomLeft() {
        return cornerAt(-centerRotation);
    }

    /**
     * Offset 45°, which at rotation 0 is the bottom-right corner on screen.
     */
    private PointF getTopRight() {
        return cornerAt(centerRotation);
    }

    /**
     * Offset 135°, which at rotation 0 is the bottom-left corner on screen.
     */
    private PointF getBottomRight() {
        return cornerAt(-centerRotation + 180.0F);
    }

    public final String getName() {
        return name;
    }

    /**
     * Rejects any scale that would make the bitmap narrower or shorter than 35 px, e.g. a 360 px
     * bitmap can't go below about 0.097; a rejected value leaves the sticker unchanged.
     */
    public final void setScale(float scale) {
        if (getWidth() * scale >= 35F && getHeight() * scale >= 35F) {
            this.scale = scale;
            updateBounds();
        }
    }

    /**
     * Shifts the center by the given pixels; the corners follow because cornerAt measures from
     * position.
     */
    public final void move(int dx, int dy) {
        position.x += dx;
        position.y += dy;
        updateBounds();

    }

    /**
     * Transform order matters: translate to the center, scale, then rotate and flip about that
     * center, and draw the bitmap centered on the origin. Because the flip is applied last to the
     * canvas, it mirrors the bitmap along its own axes before the rotation. An exception while
     * drawing is printed, and the outer restore still returns the canvas to its saved state.
     */
    public final void draw(Canvas canvas) {
        int save = canvas.save();
        try {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            canvas.translate(position.x, position.y);
            canvas.scale(scale, scale);
            int innerSave = canvas.save();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.rotate(rotation);
            canvas.scale((float) (flipHorizontal ? -1 : 1), (float) (!flipVertical ? 1 : -1));
            canvas.drawBitmap(bitmap, -getWidth() / 2, -getHeight() / 2, null);
            canvas.restoreToCount(innerSave);
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restoreToCount(save);
    }

    public final void drawScaled(Canvas canvas, Bitmap bg) {
        int save = canvas.save();
        try {
            // Maps view coordinates onto the background; e.g. fromJson gives viewWidth 540 for a
            // 1080 px view, so a 2160 px background yields 2160 / 2 / 540 = 2, doubling both
            // position and scale.
            float ratio = bg.getWidth() / 2.0F / viewWidth;
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            canvas.translate(position.x * ratio, position.y * ratio);
            canvas.scale(scale * ratio, scale * ratio);
            int innerSave = canvas.save();
            canvas.rotate(rotation);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.scale((float) (flipHorizontal ? -1 : 1), (float) (!flipVertical ? 1 : -1));
            canvas.drawBitmap(bitmap, -getWidth() / 2, -getHeight() / 2, null);
            canvas.restoreToCount(innerSave);
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restoreToCount(save);
    }

    public final void setLiveSticker(Boolean liveSticker) {
        this.liveSticker = liveSticker;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Hit test against the rotated outline; the corners are listed in an order that walks around
     * it, the same order drawControls joins them in, and LassoSelector checks the point against
     * that polygon.
     */
    public final boolean contains(float x, float y) {
        List<PointF> list = new ArrayList<>();
        list.add(getTopLeft());
        list.add(getBottomLeft());
        list.add(getTopRight());
        list.add(getBottomRight());
        return new LassoSelector(list).containsPoint(x, y);
    }

    /**
     * Measures from a point offset by half the icon size from a corner: minus for flags 2 and 4,
     * plus for flag 3. E.g. flag 2 with a 60 px icon at corner (300, 200) tests around (270, 170),
     * and a touch within 70 px of it hits. Any other flag leaves dx and dy at 0 and returns true.
     */
    public final boolean hitHandle(float x, float y, int touchFlag) {
        float dx = 0.0F;
        float dy = 0.0F;
        if (2 == touchFlag) {
            PointF handlePoint = getBottomLeft();
            dx = x - (handlePoint.x - removeIcon.getWidth() / 2);
            dy = y - (handlePoint.y - removeIcon.getHeight() / 2);
        } else if (4 == touchFlag) {
            PointF handlePoint = getBottomRight();
            dx = x - (handlePoint.x - flipIcon.getWidth() / 2);
            dy = y - (handlePoint.y - flipIcon.getHeight() / 2);
        } else if (3 == touchFlag) {
            PointF handlePoint = getTopRight();
            dx = x - (handlePoint.x + scaleIcon.getWidth() / 2);
            dy = y - (handlePoint.y + scaleIcon.getHeight() / 2);
        }

        return (float) Math.abs(Math.sqrt(dx * dx + dy * dy)) <= (float) hitRadius;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Stores the angle only; updateBounds is not needed, since the radius and corner angle don't
     * depend on rotation.
     */
    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Draws the outline through the four corners and centers an icon on each. At rotation 0 the
     * close icon sits top-left, remove top-right, scale bottom-right and flip bottom-left on
     * screen. The corners come from the bounds of the last updateBounds call.
     */
    public final void drawControls(Canvas canvas) {

        PointF topLeft = getTopLeft();
        PointF bottomLeft = getBottomLeft();
        PointF topRight = getTopRight();
        PointF bottomRight = getBottomRight();
        canvas.drawLine(topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y, borderPaint);
        canvas.drawLine(bottomLeft.x, bottomLeft.y, topRight.x, topRight.y, borderPaint);
        canvas.drawLine(topRight.x, topRight.y, bottomRight.x, bottomRight.y, borderPaint);
        canvas.drawLine(bottomRight.x, bottomRight.y, topLeft.x, topLeft.y, borderPaint);
        canvas.drawBitmap(closeIcon, topLeft.x - closeIcon.getWidth() / 2, topLeft.y - closeIcon.getHeight() / 2, handlePaint);
        canvas.drawBitmap(removeIcon, bottomLeft.x - removeIcon.getWidth() / 2, bottomLeft.y - removeIcon.getHeight() / 2, handlePaint);
        canvas.drawBitmap(scaleIcon, topRight.x - scaleIcon.getWidth() / 2, topRight.y - scaleIcon.getHeight() / 2, handlePaint);
        canvas.drawBitmap(flipIcon, bottomRight.x - flipIcon.getWidth() / 2, bottomRight.y - flipIcon.getHeight() / 2, handlePaint);
    }

    public final void setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public final Boolean isLiveSticker() {
        return liveSticker;
    }

    /**
     * Width of the 120 dp square copy, not of the original content.
     */
    public final int getWidth() {
        Bitmap bmp = bitmap;
        if (bmp != null) {
            return bmp.getWidth();
        }
        return 0;
    }


    /**
     * Recomputes the half-diagonal and corner angle from the scaled bitmap; e.g. a 360 px square
     * at scale 1.5 has half sides of 270, a radius of about 381.8 and an angle of 45°.
     */
    public final void updateBounds() {
        double halfWidth = (double) ((getWidth() * scale) / 2);
        double halfHeight = (double) ((getHeight() * scale) / 2);
        radius = ((float) (Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight)));
        centerRotation = (float) Math.toDegrees(Math.atan(halfHeight / halfWidth));
    }

    public final boolean isSelected() {
        return selected;
    }

    /**
     * Returns the sticker's own Point, as getOrigin does too, so a caller that changes it moves
     * the sticker.
     */
    public final Point getPosition() {
        return position;
    }

    public final Point getOrigin() {
        return position;
    }

    public final float getRotation() {
        return rotation;
    }

    public final float getScale() {
        return scale;
    }

    public final boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public final int getContentWidth() {
        return contentWidth;
    }

    public final int getContentHeight() {
        return contentHeight;
    }
}
