package com.example.feedback_client;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Drives the FAQ page's loading callbacks; on a load error while using the default cache mode it
 * retries once from the cache.
 */
final class FaqWebViewClient extends WebViewClient {
    final FeedbackFAQActivity activity;

    FaqWebViewClient(FeedbackFAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.activity.hideLoading();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only the first, default-mode load reports a start; the cache retry switches mode, so it
        // does not trigger showLoading again.
        if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
            this.activity.showLoading();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // On a network failure, reload the page from the cache if possible
        if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
            // Changing the mode first stops the retry from looping: a second error sees a
            // non-default mode and skips the reload.
            view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            view.loadUrl(failingUrl);
        }
        // Runs on every error, including when the cache retry was already attempted.
        this.activity.hideLoading();
    }
}
