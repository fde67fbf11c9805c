/*
 * Handles service results by code. Code 1 saves a non-empty response to the chat file through
 * SaveChatRunnable, and stops the service at once if the response is empty. Code 2 broadcasts a
 * non-empty response for DataReceiver to show.
 */
package com.example.feedback_client;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
    final GetFeedBackService service;

    ServiceHandler(GetFeedBackService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (this.service.responseData == null || this.service.responseData.equals("")) {
                    this.service.stopSelf();
                    return;
                } else {
                    // The save runs on a new thread, and that runnable stops the service when it
                    // finishes.
                    new Thread(new SaveChatRunnable(this)).start();
                    return;
                }
            case 2:
                Intent intent = new Intent(GetFeedBackService.broadcastAction);
                // An empty poll result sends no broadcast at all.
                if (this.service.responseData != null && !this.service.responseData.equals("")) {
                    intent.putExtra("data", this.service.responseData);
                    this.service.sendBroadcast(intent);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
