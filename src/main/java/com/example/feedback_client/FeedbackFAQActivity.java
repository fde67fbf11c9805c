package com.example.feedback_client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * The FAQ page of the feedback server in a WebView, with a loading indicator while it loads.
 */
public class FeedbackFAQActivity extends Activity {
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_faq);
        loadingView = findViewById(R.id.feedback_faq_loading);
        WebView webView = (WebView) findViewById(R.id.feedback_faq_web);
        webView.setWebViewClient(new FaqWebViewClient(this));
        // The server address can be overridden in the "cache" prefs; see
        // MainActivity.getServerUrl.
        webView.loadUrl(MainActivity.getServerUrl(this) + "/faq");
    }

    /**
     * Changes a view, so it must run on the UI thread.
     */
    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }
}
