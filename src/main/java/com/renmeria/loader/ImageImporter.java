/*
 * Starts a Picasso load of a URL into a sticker view while tracking its download progress on a
 * progress view. Shared static state ties the pieces together: a lazily created Picasso whose
 * OkHttp downloader reports progress through a UiProgressListener, a map from URL to last-known
 * percentage, and a weak map from URL to the progress view to update. Progress callbacks arrive on
 * worker threads and are posted to the main-thread handler created here.
 */
package com.renmeria.loader;

import android.content.Context;
import android.os.Handler;

import com.squareup.picasso.Picasso;
import com.renmeria.R;
import com.renmeria.ui.MaskingProgressView;
import com.renmeria.ui.StickerView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public final class ImageImporter {

    // The view is held weakly too, as its URL key stays reachable (progressByUrl, the view's tag).
    static final WeakHashMap<String, WeakReference<MaskingProgressView>> viewsByUrl;
    static final Handler mainHandler;
    private static Picasso picasso;
    private static ProgressListener listener;
    /**
     * Holds 0–100 from downloads, plus 101 once a bitmap has been delivered for a view still bound
     * to that URL.
     */
    public static final ConcurrentHashMap<String, Integer> progressByUrl = new ConcurrentHashMap<>();

    static {
        viewsByUrl = new WeakHashMap<>();
        // new Handler() binds to the looper of the thread that first loads this class, so that
        // thread must be the main thread for progress updates to reach the UI.
        mainHandler = new Handler();

    }

    public static void load(Context context, String url,
                            StickerView stickerView,
                            MaskingProgressView progressView) {
        StringBuilder stringBuilder = new StringBuilder("96");
        stringBuilder.append(Thread.currentThread().getName());
        if (listener == null) {
            listener = new UiProgressListener();
        }
        // Built on the first call and reused afterwards, with the cache-backed client wrapped so
        // that body reads report progress.
        if (picasso == null) {
            OkHttpClient okHttpClient = HttpCacheFactory.createClient(context);
            ProgressClient downloader = new ProgressClient(okHttpClient, listener);
            if (picasso == null) {
                picasso = new Picasso.Builder(context).downloader(downloader).build();
            }
        }


        // The URL tag binds the view to this load; progress updates and the success marker check
        // it and ignore a URL the view no longer carries.
        progressView.setTag(R.id.P, url);
        // A first sight of the URL starts at 0; 100 or more means the download already finished,
        // so the view is left alone; a value in between is shown at once, e.g. a reload of a URL
        // at 40 starts the view at 40.
        if (progressByUrl.get(url) == null) {
            progressByUrl.put(url, 0);
        } else if (progressByUrl.get(url) >= 100) {
            StringBuilder doneBuilder = new StringBuilder("当前图片下载已经完成");
            doneBuilder.append(progressByUrl.get(url));
        } else {
            progressView.setProgress(progressByUrl.get(url));

        }
        // Replaces any earlier view stored for the same URL, so only the latest view receives that
        // URL's updates.
        viewsByUrl.put(url, new WeakReference<>(progressView));
        //        被弱引用了。如果地址不再使用，那么就会自动回收资源
        BitmapLoadTarget target = new BitmapLoadTarget(context, stickerView, url, progressView);
        // Kept on the sticker view so the load target is strongly held while loading.
        stickerView.setTag(target);
        // An exception thrown while starting the load is printed and not rethrown to the caller.
        try {
            picasso.load(url).into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
