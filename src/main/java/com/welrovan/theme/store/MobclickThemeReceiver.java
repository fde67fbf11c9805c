/*
 * Sends analytics events as broadcasts addressed to this app's own package and, on receipt, passes
 * them to AnalyticsApi. An event with a non-empty value is logged with a map holding that value
 * under "type"; otherwise only the event name is logged.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.c.analytics.AnalyticsApi;

import java.util.HashMap;

public class MobclickThemeReceiver extends BroadcastReceiver {

    public static void sendEvent(Context context, String eventName) {
        Intent intent = new Intent("com.welrovan.theme_store.main_process_action");
        // Add data to the intent, the receiver will read the data
        intent.putExtra("event_key", eventName);

        // setPackage limits delivery to receivers in the app with this package name.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendEvent(Context context, String eventName, String value) {
        Intent intent = new Intent("com.welrovan.theme_store.main_process_action");
        // Add data to the intent, the receiver will read the data
        intent.putExtra("event_key", eventName);
        intent.putExtra("event_value", value);

        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with any other action are ignored.
        if (!TextUtils.equals(action, "com.welrovan.theme_store.main_process_action")) {
            return;
        }

        String eventKey = intent.getStringExtra("event_key");
        String eventValue = intent.getStringExtra("event_value");

        // An event with a null or empty key is dropped, even if it carries a value.
        if (!TextUtils.isEmpty(eventKey)) {
            AnalyticsApi.class.getName();
            StringBuilder value = new StringBuilder().append(eventKey).append(" ").append(eventValue);
            if (!TextUtils.isEmpty(eventValue)) {
                HashMap<String, String> t = new HashMap<>();
                t.put("type", eventValue);
                AnalyticsApi.onEventWithMap(context, eventKey, t);
            } else {
                AnalyticsApi.onEvent(context, eventKey);
            }
        }
    }
}
