/*
 * Picasso target that puts the loaded bitmap into its view and, if the bar is still tagged with
 * this URL, records the download as done and hides the bar; failures and placeholders are ignored.
 */
package com.welrovan.theme.store.progress;

import android.graphics.Bitmap;
import android.view.View;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welrovan.theme.R;
import com.welrovan.theme.store.TransformSetImageView;

final class ImageTarget implements Target {

	final TransformSetImageView view;
	final String key;
	final MyProgressBar bar;

	ImageTarget(TransformSetImageView view, String key, MyProgressBar bar) {
		this.view = view;
		this.key = key;
		this.bar = bar;
	}

	@Override
	public final void onBitmapFailed(Drawable errorDrawable) {
	}

	@Override
	public final void onPrepareLoad(Drawable placeHolderDrawable) {
	}

	@Override
	public final void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom from) {
   		String name = Thread.currentThread().getName();
		view.setImageBitmap(bm);
		if (key.equals(bar.getTag(R.id.V))) {
			// 101 sits above any real percentage, so BitmapLoaderHolder treats the URL as finished
			// and skips restoring progress.
			BitmapLoaderHolder.progressByUrl.put(key, 101);
			bar.setVisibility(View.GONE);// 这个是用来隐藏这个progressBar的
		}
	}
}
