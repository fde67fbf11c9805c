/*
 * Sends the service's current request JSON once on a background thread, passing code 1.
 */
package com.example.feedback_client;

final class UploadThread extends Thread {
    final GetFeedBackService service;

    UploadThread(GetFeedBackService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.sendRequest(this.service.requestJson.toString(), 1);
    }
}
