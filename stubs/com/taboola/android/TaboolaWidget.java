// Stand-in for the Taboola sponsored-content widget: no content server is reached, so every fetch
// or refresh reports (on the next main-loop turn) that no content came.
package com.taboola.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TaboolaDetectAdEventsListener;

import java.util.HashMap;

public class TaboolaWidget extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TaboolaDetectAdEventsListener listener;

    public TaboolaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaboolaWidget setPublisher(String publisher) {
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        return this;
    }

    public TaboolaWidget setTargetType(String targetType) {
        return this;
    }

    public TaboolaWidget setInterceptScroll(boolean intercept) {
        return this;
    }

    public void setExtraProperties(HashMap<String, String> properties) {
    }

    public void setTaboolaDetectAdEventsListener(TaboolaDetectAdEventsListener listener) {
        this.listener = listener;
    }

    public void fetchContent() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaboolaDidFailAd("no content");
                }
            }
        });
    }

    public void refresh() {
        fetchContent();
    }
}
