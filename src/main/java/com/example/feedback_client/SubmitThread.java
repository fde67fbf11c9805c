/*
 * Posts the feedback form off the main thread and reports the outcome to UiHandler. It sends 100
 * on success and 200 on a false result or any exception.
 */
package com.example.feedback_client;

import android.os.Message;

final class SubmitThread extends Thread {
    final MainActivity activity;

    SubmitThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = new Message();
        try {
            if (MainActivity.postFeedback(MainActivity.toRequestBody(this.activity.params))) {
                message.what = 100;
            } else {
                message.what = 200;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 200;
        } finally {
            // Clearing in finally gives the next submit empty form data, whether or not this post
            // worked.
            this.activity.params.clear();
        }
        this.activity.handler.sendMessage(message);
    }
}
