// Stand-in for the Taboola widget's load callbacks.
package com.taboola.android.listeners;

import com.taboola.android.TaboolaWidget;

public interface TaboolaDetectAdEventsListener {
    void onTaboolaDidFailAd(String reason);

    void onTaboolaDidReceiveAd(TaboolaWidget widget);
}
