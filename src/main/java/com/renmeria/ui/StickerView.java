/*
 * Hosts an editable layer of stickers over a background bitmap: stickers are added or restored
 * from a saved JSON layout, drawn in list order, and changed by touch. One finger selects the
 * topmost sticker it hits and, depending on whether a handle or the body was hit, deletes, flips,
 * scales and rotates, or drags it; two fingers scale or rotate the selected sticker. The touch
 * handlers share gesture state in fields, with values captured at a down event serving as the
 * baseline for later move events. renderAll and renderStatic flatten the layout into new bitmaps,
 * which SaveTask writes together with the JSON that fromFile and loadStickers read back.
 */
package com.renmeria.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.renmeria.R;
import com.renmeria.sticker.PlacedSticker;
import com.renmeria.util.FileSizeUtil;
import com.renmeria.util.WallpaperFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StickerView extends View {

    /**
     * Order is paint order: later entries are drawn on top, touch hit-tests scan from the end, and
     * a touched sticker is moved to the end to bring it to the front.
     */
    List<PlacedSticker> stickers = new ArrayList();
    /**
     * Content area: the background is stretched into it on screen, drags keep a sticker's position
     * inside it with edges included, and SaveTask stores its width and height with each sticker.
     */
    Rect bounds;
    private Bitmap background = null;
    private Paint paint = new Paint();
    private Context context = null;
    /**
     * When false, addSticker keeps only the newest sticker.
     */
    private boolean multipleStickers = true;
    private float defaultScale = 0.4F;
    /**
     * While true, every touch is consumed with no effect.
     */
    private Boolean locked = false;
    /**
     * Set on ACTION_DOWN according to what was hit and cleared on ACTION_UP; they decide whether
     * ACTION_MOVE drags or scales and rotates the selected sticker.
     */
    private boolean dragging = false;
    private boolean scaling = false;
    /**
     * Gesture baseline: the finger-to-sticker or finger-to-finger distance and angle, plus the
     * sticker's scale and rotation, captured when the gesture starts; moves compute new values
     * relative to these.
     */
    private float startDistance = 0F;
    private float startStickerScale = 0F;
    private float startStickerRotation = 0F;
    float touchDistance;
    float touchAngle;
    private float startAngle = 0F;
    /**
     * Previous one-finger position in whole pixels, used to turn each move into a drag delta.
     */
    private Point lastTouch = new Point(0, 0);
    private long lastTouchTime = 0L;

    public StickerView(Context context, Bitmap background, int contentWidth, int contentHeight) {
        super(context);
        this.context = context;
        this.background = background;
        this.bounds = new Rect(0, 0, contentWidth, contentHeight);
    }

    /**
     * 加载贴纸
     */
    public static StickerView fromFile(Context context, String jsonFilePath,int resWidth ,int resHeight) throws Exception {
        BufferedReader reader = null;
        String jsonString = null;
        File file = new File(jsonFilePath);
        try {
            // Read failures are caught and ignored; only the first line is read, which holds the
            // whole single-line JSON that SaveTask writes.
            reader = new BufferedReader(new FileReader(file));
            jsonString = reader.readLine();
        } catch (Exception e) {

        } finally {
            if (reader != null) {
                FileSizeUtil.closeQuietly(reader);
            }
        }

        JSONObject jsonObject = new JSONObject(jsonString);
        String imagePath = jsonObject.optString("imgPath");
        // imgPath is stored without an extension, so ".png" is appended to find the saved
        // background.
        String path = imagePath + ".png";

        Bitmap bitmap = WallpaperFiles.loadBitmap(path);
        // When that image cannot be loaded, the current wallpaper becomes the background.
        Bitmap background = bitmap != null ? bitmap : WallpaperFiles.getCurrentWallpaper(context);
        context.getResources().getDisplayMetrics();
        StickerView stickerView = new StickerView(context, background, resWidth, resHeight);

        JSONArray stickers = jsonObject.optJSONArray("stickers");
        PlacedSticker sticker;
        for(int i = 0; i < stickers.length(); ++i) {
            sticker = PlacedSticker.fromJson(context, stickers.optJSONObject(i), resWidth, resHeight);
            // Stickers go through addSticker, so the 10-sticker limit and the clearing for a
            // single sticker apply while loading.
            stickerView.addSticker(sticker);
        }
        return stickerView;
    }

    /**
     * Loads the same single-line JSON as fromFile, but only returns the stickers marked live.
     * The background is ignored and no view is built.
     */
    public static List<PlacedSticker> loadStickers(Context context, String path, int contentWidth, int contentHeight) throws Exception {
        ArrayList list = new ArrayList();
        BufferedReader reader = null;
        String jsonString = null;
        File file = new File(path);
        try {
            reader = new BufferedReader(new FileReader(file));
            jsonString = reader.readLine();
        } catch (Exception e) {

        } finally {
            if (reader != null) {
                FileSizeUtil.closeQuietly(reader);
            }
        }
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONArray stickers = jsonObject.optJSONArray("stickers");
        PlacedSticker sticker;
        for(int i = 0; i < stickers.length(); ++i) {
            sticker = PlacedSticker.fromJson(context, stickers.optJSONObject(i), contentWidth, contentHeight);
            // Null results from fromJson are skipped along with non-live stickers; these stickers
            // do not pass through addSticker, so the 10-sticker limit does not apply here.
            if (sticker != null && sticker.isLiveSticker()) {
                list.add(sticker);
            }
        }
        return list;
    }

    /**
     * Clears each sticker's selection before drawing it into the bitmap, so after this render no
     * sticker in the view remains selected.
     */
    private void drawAll(Canvas canvas, Bitmap bitmap) {
        Iterator iterator = stickers.iterator();
        while(iterator.hasNext()) {
            PlacedSticker sticker = (PlacedSticker)iterator.next();
            if (sticker != null) {
                sticker.setSelected(false);
                sticker.drawScaled(canvas, bitmap);
            }
        }
    }

    /**
     * Same loop as drawAll but skipping live stickers; only the stickers drawn here are
     * deselected.
     */
    private void drawStatic(Canvas canvas, Bitmap bitmap) {
        Iterator iterator = stickers.iterator();
        while(iterator.hasNext()) {
            PlacedSticker sticker = (PlacedSticker)iterator.next();
            if (sticker != null && !sticker.isLiveSticker()) {
                sticker.setSelected(false);
                sticker.drawScaled(canvas, bitmap);
            }
        }
    }

    /**
     * Returns the first selected sticker in list order, or null when none is selected or the list
     * is empty.
     */
    private PlacedSticker getSelectedSticker() {
        Iterator iterator = stickers.iterator();

        PlacedSticker sticker;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            sticker = (PlacedSticker) iterator.next();
        } while(!sticker.isSelected());

        return sticker;
    }

    public final void enableMultipleStickers() {
        multipleStickers = true;
    }

    public final void setBackgroundBitmap(Bitmap background) {
        this.background = background;
        invalidate();
    }

    public final void addSticker(PlacedSticker sticker) {
        if (sticker == null) {
            return;
        }
        // When multipleStickers is false, each add clears the list first, so only the newest
        // sticker remains. When it is true, stickers build up to the limit.
        if (!multipleStickers && this.stickers != null) {
            this.stickers.clear();
        }
        // The limit check runs after the optional clear, so it cannot trigger in single-sticker
        // mode; otherwise the eleventh add shows a toast and the sticker is dropped.
        if (this.stickers.size() >= 10) {
            Toast.makeText(getContext(), R.string.sticker_limit_reached, Toast.LENGTH_SHORT).show();
            return;
        }

        // The new sticker becomes the only selected one and, appended last, is drawn on top.
        sticker.setSelected(true);
        for (int i = 0; i < this.stickers.size(); ++i) {
            this.stickers.get(i).setSelected(false);
        }
        this.stickers.add(sticker);
        invalidate();
    }


    /**
     * Returns the internal list itself, so callers such as SaveTask see the view's current
     * stickers and can change them.
     */
    public final List<PlacedSticker> getStickers() {
        return stickers;
    }

    public final void removeSticker(PlacedSticker sticker) {
        stickers.remove(sticker);
        invalidate();
    }

    public final List<PlacedSticker> getLiveStickers() {
        // Builds a new list on each call; removing from it leaves the view untouched, though the
        // sticker objects are shared.
        ArrayList arrayList = new ArrayList();
        Iterator iterator = stickers.iterator();
        while(iterator.hasNext()) {
            PlacedSticker sticker = (PlacedSticker)iterator.next();
            if (sticker != null && sticker.isLiveSticker()) {
                arrayList.add(sticker);
            }
        }
        return arrayList;
    }


    /**
     * Returns as soon as the task is queued on the shared pool; the files are written later on
     * another thread.
     */
    @SuppressLint("StaticFieldLeak")
    public final void saveToFile(String filename) throws IOException {
        (new SaveTask(this, filename)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public final Bitmap renderAll() {
        // Draws on a mutable ARGB_8888 copy so the background itself is left unchanged; the copy
        // has the background's own size, not the size of bounds.
        Bitmap bitmap = this.background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        getResources().getDisplayMetrics();
        canvas.clipRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        drawAll(canvas, bitmap);
        return bitmap;
    }

    /**
     * Same as renderAll, but only draws the stickers that are not live.
     */
    public final Bitmap renderStatic() {
        Bitmap bitmap = this.background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        getResources().getDisplayMetrics();
        canvas.clipRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        drawStatic(canvas, bitmap);
        return bitmap;
    }

    public final Bitmap getBackgroundBitmap() {
        return this.background;
    }

    // Draws the background, every sticker, then the frame of the selected one
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(this.background, 0.0F, 0.0F, this.paint);
        // Stretches the background into bounds on top of the unscaled copy drawn just before; any
        // part of that copy outside bounds stays visible.
        canvas.drawBitmap(this.background,null,bounds,null);

        Iterator stickerIterator = stickers.iterator();

        PlacedSticker sticker;
        while(stickerIterator.hasNext()) {
            sticker = (PlacedSticker)stickerIterator.next();
            if (sticker != null ) {
                sticker.draw(canvas);

            }

        }


        // Controls are drawn in a second pass so the selected sticker's handles sit above every
        // sticker, not just those listed before it.
        Iterator iterator = this.stickers.iterator();
        while(iterator.hasNext()) {
            sticker = (PlacedSticker)iterator.next();
            if (sticker != null && sticker.isSelected()) {
                sticker.setSelected(true);
                sticker.drawControls(canvas);
            }

        }

    }

    //编辑手势，选中框
    // Button codes: 2 removes the sticker, 3 scales/rotates it, 4 flips it
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.locked) {
            return true;
        } else if (event.getPointerCount() == 1) {
            // With one pointer the action carries no pointer index, so it is compared unmasked.
            int eventAction = event.getAction();
            int newSelectedPosition ;
            PlacedSticker newSelected;
            PlacedSticker selected;
            switch(eventAction) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    scaling = false;
                    newSelectedPosition = -1;

                    // Scans from the topmost sticker; the first one whose body or any of the three
                    // handles is hit moves to the end of the list and is selected.
                    for(int position = this.stickers.size() - 1; position >= 0; --position) {
                        newSelected = (PlacedSticker)this.stickers.get(position);
                        if (newSelected.contains(event.getX(), event.getY()) || newSelected.hitHandle(event.getX(), event.getY(), 3) || newSelected.hitHandle(event.getX(), event.getY(), 2) || newSelected.hitHandle(event.getX(), event.getY(), 4)) {
                            newSelected.setSelected(true);
                            this.stickers.remove(position);
                            this.stickers.add(newSelected);
                            newSelectedPosition = this.stickers.size() - 1;
                            this.lastTouchTime = System.currentTimeMillis();
                            break;
                        }
                    }

                    if (newSelectedPosition < 0) {
                        for(int position = this.stickers.size() - 1; position >= 0; --position) {
                            PlacedSticker sticker = (PlacedSticker)this.stickers.get(position);
                            if (sticker.contains(event.getX(), event.getY()) || sticker.hitHandle(event.getX(), event.getY(), 3) || sticker.hitHandle(event.getX(), event.getY(), 2) || sticker.hitHandle(event.getX(), event.getY(), 4)) {
                                sticker.setSelected(true);
                                this.stickers.remove(position);
                                this.stickers.add(sticker);
                                newSelectedPosition = this.stickers.size() - 1;
                                break;
                            }
                        }
                    }

                    // Deselects everything except the hit sticker; when nothing was hit the
                    // position is -1, so a tap on empty space clears the selection.
                    for(int position = 0; position < this.stickers.size(); ++position) {
                        PlacedSticker sticker = (PlacedSticker)this.stickers.get(position);

                        if (position != newSelectedPosition) {
                            sticker.setSelected(false);
                        }
                    }

                    // Handles are checked before the body, in the order delete, flip,
                    // scale/rotate, so a handle lying over the body takes priority over starting a
                    // drag.
                    newSelected = getSelectedSticker();
                    if (newSelected != null) {
                        if (newSelected.hitHandle(event.getX(), event.getY(), 2)) {
                            // Deletion happens on the down event itself and both gesture flags
                            // stay false, so the following moves do nothing.
                            this.stickers.remove(newSelected);
                        } else if (newSelected.hitHandle(event.getX(), event.getY(), 4)) {
                            if (newSelected.isFlipHorizontal()) {
                                newSelected.setFlipHorizontal(false);
                            } else {
                                newSelected.setFlipHorizontal(true);
                            }
                        } else if (newSelected.hitHandle(event.getX(), event.getY(), 3)) {
                            scaling = true;
                            float x = event.getX();
                            float y = event.getY();
                            // Vector from the sticker's position to the finger. atan2 takes x
                            // first, so the angle is measured from the +y axis; e.g. (100, 0)
                            // gives 90 degrees and (0, 100) gives 0.
                            x -= newSelected.getPosition().x;
                            y -= newSelected.getPosition().y;
                            startAngle = (float)Math.toDegrees(Math.atan2(x, y));
                            startStickerRotation = newSelected.getRotation();
                            startDistance = (float)Math.sqrt(x * x + y * y);
                            touchDistance = startDistance;
                            startStickerScale = newSelected.getScale();
                        } else if (newSelected.contains(event.getX(), event.getY())) {
                            dragging = true;
                            lastTouch.x = (int)event.getX();
                            lastTouch.y = (int)event.getY();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP :
                    dragging = false;
                    scaling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.dragging) {
                        int touchX = (int)event.getX();
                        int touchY = (int)event.getY();
                        int dx = touchX - lastTouch.x;
                        int dy = touchY - lastTouch.y;
                        lastTouch.x = touchX;
                        lastTouch.y = touchY;
                        selected = this.getSelectedSticker();
                        Point point = selected.getPosition();
                        // A step is applied only if the new position stays within bounds;
                        // otherwise it is dropped while lastTouch still advances. E.g. with
                        // bounds.right 1080 and x 1075, dx 10 is refused, and a diagonal step past
                        // one edge blocks both axes.
                        if (point.x + dx >= bounds.left && point.x + dx <= bounds.right && point.y + dy >= bounds.top && point.y + dy <= bounds.bottom) {
                            selected.move(dx, dy);
                        }
                    }

                    if (this.scaling) {
                        selected = this.getSelectedSticker();
                        float deltaX = event.getX();
                        float deltaY = event.getY();
                        deltaX -= selected.getPosition().x;
                        deltaY -= selected.getPosition().y;
                        touchDistance = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        touchAngle = (float)Math.toDegrees(Math.atan2(deltaX, deltaY));
                        // Scale follows the distance ratio: with a start scale of 0.4, moving the
                        // finger from 100 px to 150 px away gives 0.4 × 1.5 = 0.6.
                        float scaleFactor = this.touchDistance / this.startDistance;
                        float newScale = this.startStickerScale * scaleFactor;
                        // Rotation is the start rotation plus the angle swept, rounded to whole
                        // degrees; moving from (100, 0) to (0, 100) relative to the sticker adds
                        // 90 − 0 = 90 degrees.
                        float newRotation = this.startAngle - this.touchAngle;
                        newRotation = (float)Math.round((this.startStickerRotation + newRotation) / 1.0F);
                        selected.setScale(newScale);
                        // Java's % keeps the sign, so the result lies in (-360, 360); e.g. 370
                        // becomes 10 and -370 becomes -10.
                        newRotation %= 360.0F;
                        selected.setRotation(newRotation);
                    }
                    break;
            }
            // Cancels any pending long press after each one-pointer event handled here.
            cancelLongPress();
        } else {
            // Only the first two pointers are used.
            switch(event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    float firstX = event.getX(0);
                    // Only pointers 0 and 1 count; the vector between them gives the distance and
                    // the angle, measured as in the one-finger case.
                    float deltaX = event.getX(1);
                    float firstY = event.getY(0);
                    float deltaY = event.getY(1);
                    deltaX -= firstX;
                    deltaY -= firstY;
                    this.touchDistance = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    float scaleFactor = this.touchDistance / this.startDistance;
                    float newScale = this.startStickerScale * scaleFactor;
                    this.touchAngle = (float)Math.toDegrees(Math.atan2(deltaX, deltaY));
                    float angleDelta = this.startAngle - this.touchAngle;
                    Iterator iterator = this.stickers.iterator();

                    PlacedSticker selected;
                    do {
                        if (!iterator.hasNext()) {
                            this.invalidate();
                            super.onTouchEvent(event);
                            return true;
                        }

                        selected = (PlacedSticker) iterator.next();
                    } while(!selected.isSelected() || !(newScale < 10.0F) || !(newScale > 0.1F));

                    float newRotation = (float)Math.round((this.startStickerRotation + angleDelta) / 1.0F);
                    // Apply whichever change is larger: scale or rotation
                    if (Math.abs((newScale - selected.getScale()) * 2.0D) > Math.abs(newRotation - selected.getRotation())) {
                        selected.setScale(newScale);
                    } else {
                        selected.setRotation(newRotation % 360.0F);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger sets a new baseline from the two pointers and copies the
                    // first selected sticker's scale and rotation; with no sticker selected, the
                    // previous baseline values stay.
                    float pointerX = event.getX(0);
                    float offsetX = event.getX(1);
                    float pointerY = event.getY(0);
                    float offsetY = event.getY(1);
                    offsetX -= pointerX;
                    offsetY -= pointerY;
                    this.touchDistance = (float)Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                    this.startDistance = this.touchDistance;
                    this.startAngle = (float)Math.toDegrees(Math.atan2(offsetX, offsetY));
                    Iterator stickerIterator = this.stickers.iterator();

                    while(stickerIterator.hasNext()) {
                        PlacedSticker sticker = (PlacedSticker)stickerIterator.next();
                        if (sticker.isSelected()) {
                            this.startStickerScale = sticker.getScale();
                            this.startStickerRotation = sticker.getRotation();
                            break;
                        }
                    }
                    break;
            }
        }

        // Every handled event triggers a redraw and returns true, so the view keeps receiving the
        // rest of the gesture.
        this.invalidate();
        super.onTouchEvent(event);
        return true;
    }
}
