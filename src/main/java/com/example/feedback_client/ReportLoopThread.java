/*
 * Polls for replies while the service's running flag stays set. Each pass puts uid, product name
 * and the last stored message time into the shared requestJson. It sends the request with code 2,
 * then sleeps for the service's interval.
 */
package com.example.feedback_client;

import android.content.Context;

import com.example.feedback.ChatUtils;

import org.json.JSONException;

final class ReportLoopThread extends Thread {
    final GetFeedBackService service;

    ReportLoopThread(GetFeedBackService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        while (this.service.running) {
            try {
                // Preferences are read again on each pass, so a "time" written by DataReceiver
                // reaches the next request.
                this.service.preferences = this.service.getSharedPreferences("cache", Context.MODE_PRIVATE);
                try {
                    this.service.requestJson.put("uid", ChatUtils.getUid());
                    this.service.requestJson.put("product_name", MainActivity.productName);
                    // The value is zero when no time has been stored yet.
                    this.service.requestJson.put("time", this.service.preferences.getLong("time", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.service.sendRequest(this.service.requestJson.toString(), 2);
                sleep(this.service.interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
