/*
 * Writes MainActivity's current chat JSON to the product's CHATDATA.txt on a background thread. It
 * then asks the activity to start the reply service through startReplyService.
 */
package com.example.feedback_client;

import com.example.feedback.FileUtils;

final class SaveDataRunnable implements Runnable {
    final MainActivity activity;

    SaveDataRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final synchronized void run() {
        String productName = MainActivity.productName;
        String chatJson = this.activity.chatJson.toString();
        FileUtils.writeFile(chatJson, FileUtils.getFeedbackFilePath(productName), "CHATDATA.txt");
        if (this.activity.chatJson != null) {
            this.activity.startReplyService();
        }
    }
}
