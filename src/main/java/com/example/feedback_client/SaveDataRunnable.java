package com.example.feedback_client;

import com.example.feedback.FileUtils;

/**
 * Writes the activity's chat JSON to the history file.
 */
final class SaveDataRunnable implements Runnable {
    final MainActivity activity;

    SaveDataRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final synchronized void run() {
        String str = MainActivity.productName;
        // chatJson is used here before the null check below, so it must already be set.
        String str2 = this.activity.chatJson.toString();
        FileUtils.writeFile(str2, FileUtils.getFeedbackFilePath(str), "CHATDATA.txt");
        if (this.activity.chatJson != null) {
            this.activity.startReplyService();
        }
    }
}
