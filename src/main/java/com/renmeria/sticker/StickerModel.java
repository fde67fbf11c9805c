/*
 * Holds a sticker's display state: a list of bitmaps with the current index, a mirror flag, scale,
 * offset and rotation. It starts with one bitmap decoded from resources at index 0 and neutral
 * transform values.
 */
package com.renmeria.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.Matrix;

import com.renmeria.R;

import java.util.ArrayList;

public final class StickerModel {
    public Boolean mirrored = false;
    public ArrayList<Bitmap> bitmaps;
    public int index = 0;
    public float scale = 1.0f;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float rotation = 0.0f;

    public StickerModel(Context context) {
        bitmaps = new ArrayList<>();
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.scaleM(matrix, 0, 1.0f, 1.0f, 1.0f);

        // The list starts with one bitmap, so index 0 is valid right after construction.
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.g));
    }
}
