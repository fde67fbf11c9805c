/*
 * Reads the saved CHATDATA.txt into MainActivity.chatData off the main thread. It then posts
 * message 300 to the activity's handler, which parses and shows the text.
 */
package com.example.feedback_client;

import android.os.Message;

import com.example.feedback.FileUtils;

final class LoadChatThread extends Thread {
    final MainActivity activity;

    LoadChatThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final synchronized void run() {
        FileUtils.createFile(FileUtils.getFeedbackFilePath(MainActivity.productName), "CHATDATA.txt");
        this.activity.chatData = FileUtils.readFile(FileUtils.getFeedbackFilePath(MainActivity.productName), "CHATDATA.txt");
        Message message = new Message();
        // UiHandler treats 300 as the code for a loaded chat file.
        message.what = 300;
        this.activity.handler.sendMessage(message);
    }
}
