/*
 * Decodes one bitmap off the UI thread from a Uri string, using the adapter's context. It shows
 * the result in an ImageView held only weakly, so the task does not keep the view alive.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welrovan.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

/**
 * this class load thumbnail and then return to imageview.
 */
public final class ThumbnailLoadTask extends AsyncTask<String, Integer, Bitmap> {
	final WallpaperThumbAdapter adapter;
	private WeakReference<ImageView> imageRef;

	public ThumbnailLoadTask(final WallpaperThumbAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Passing null detaches the task, so a late result is dropped instead of landing on a reused
	 * view.
	 */
	public final void setTarget(ImageView imageView) {
		if (imageView == null) {
			this.imageRef = null;
		} else {
			this.imageRef = new WeakReference<ImageView>(imageView);
		}
	}

	@Override
	protected Bitmap doInBackground(final String... params) {
		return WpaperConfigService.loadBitmap(this.adapter.context, Uri.parse(params[0]));
	}

	@Override
	protected void onPostExecute(final Bitmap bitmap) {
		if (this.imageRef != null && this.imageRef.get() != null) {
			((ImageView) this.imageRef.get()).setImageBitmap(bitmap);
		}
	}
}
