/*
 * Builds a PlacedSticker around a given bitmap, decoding three control-icon drawables on every
 * call and placing the sticker at the integer half of the given width and height, so 1081x1921
 * gives (540, 960).
 */
package com.renmeria.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renmeria.R;
import com.renmeria.sticker.PlacedSticker;

public final class StickerFactory {

    private Activity activity;

    public StickerFactory (Activity activity) {
        this.activity = activity;
    }

    /**
     * for sticker actions
     */
    public final PlacedSticker createSticker(Context context, Bitmap bitmap, int width, int height) {
        // 装饰图
        Bitmap closeBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_close);
        // These resources come from the stored activity; the context argument is only handed to
        // PlacedSticker.
        Bitmap scaleBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_scale);
        Bitmap flipBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_flip);
        // 组件，放在中心位置
        PlacedSticker sticker = new PlacedSticker(context, bitmap,
                width / 2, height / 2, scaleBitmap, flipBitmap, closeBitmap);

        sticker.updateBounds();
        return sticker;
    }
}
