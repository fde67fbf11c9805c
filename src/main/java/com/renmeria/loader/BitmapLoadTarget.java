/*
 * Receives Picasso's callbacks for one load started by ImageImporter. On success it center-crops
 * the bitmap to the screen size and sets it as the sticker view's background. On failure it shows
 * a short toast. If the progress view is still tagged with this load's URL, success also stores
 * 101 in the shared progress map. That value is above any real percentage, and ProgressUpdate
 * treats it as an image already delivered.
 */
package com.renmeria.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.renmeria.R;
import com.renmeria.ui.MaskingProgressView;
import com.renmeria.ui.StickerView;
import com.renmeria.util.DimensUtil;
import com.renmeria.util.WallpaperFiles;

final class BitmapLoadTarget implements Target {
    final Context context;
    final StickerView stickerView;
    final String url;
    final MaskingProgressView progressView;

    BitmapLoadTarget(Context context, StickerView stickerView, String url, MaskingProgressView progressView) {
        this.context = context;
        this.stickerView = stickerView;
        this.url = url;
        this.progressView = progressView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        String name = Thread.currentThread().getName();

        Bitmap scaled = WallpaperFiles.centerCropScale(bitmap, DimensUtil.screenWidth(context), DimensUtil.screenHeight(context));
        // A null sticker view skips only the background; the progress marker below is still
        // written.
        if (stickerView != null) {
            stickerView.setBackgroundBitmap(scaled);
        }
        StringBuilder stringBuilder = new StringBuilder("图片加载成功::");
        stringBuilder.append(name);
        stringBuilder.append("::");
        stringBuilder.append(url);
        // A later load may have retagged the view with another URL; this check keeps this load
        // from marking progress that the view no longer shows.
        if (url.equals(progressView.getTag(R.id.P))) {
            // 把图片的下载进度标记为101
            ImageImporter.progressByUrl.put(url, 101);
        }

    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        Toast.makeText(context, R.string.j, Toast.LENGTH_SHORT).show();

    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
