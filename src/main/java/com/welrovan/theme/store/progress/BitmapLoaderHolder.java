/*
 * Starts an image download into a TransformSetImageView through one lazily built, shared Picasso
 * whose downloader reports progress to a UiProgressCallback. Static maps keyed by URL hold the
 * last percentage and the bar to update; each bar is tagged with its URL so later callbacks can
 * check it still shows that image.
 */
package com.welrovan.theme.store.progress;

import android.content.Context;
import android.os.Handler;

import com.renmeria.loader.HttpCacheFactory;
import com.renmeria.loader.ProgressClient;
import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.TransformSetImageView;

import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public final class BitmapLoaderHolder {
    static final WeakHashMap<String, MyProgressBar> bars = new WeakHashMap<>();
    private static ProgressCallback listener;
    /* default */ static final ConcurrentHashMap<String, Integer> progressByUrl = new ConcurrentHashMap<>();
    /* default */ static final Handler mainHandler = new Handler();

    public static void load(Context context,  String url, TransformSetImageView imageView, MyProgressBar progressBar) {

        if (listener == null) {
            listener = new UiProgressCallback();
        }
        // Built on the first call and shared by every later load.
        if (picasso == null) {
            OkHttpClient client = HttpCacheFactory.createClient(context);
            ProgressClient downloader = new ProgressClient(client, listener);
            if(picasso == null){
                picasso = new Picasso.Builder(context).downloader(downloader).build();
            }
        }
        progressBar.setTag(R.id.V, url);

        // First sight of a URL starts at 0; a partial value is restored to the bar, while a stored
        // 100 or more leaves the bar untouched.
        if (progressByUrl.get(url) == null) {
            progressByUrl.put(url, 0);
        } else if(progressByUrl.get(url)>= 100){
            new StringBuilder("当前图片下载已经完成").append(progressByUrl.get(url));
        }else {
            progressBar.setProgress(progressByUrl.get(url));
        }

        bars.put(url, progressBar);
        ImageTarget imageTarget = new ImageTarget(imageView, url, progressBar);
        // Picasso keeps targets only weakly, so the view's tag holds this target until the load
        // ends.
        imageView.setTag(imageTarget);
        try {
            picasso.load(url).into(imageTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static Picasso picasso;
}
