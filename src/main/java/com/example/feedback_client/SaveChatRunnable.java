/*
 * Merges a fresh service response into the stored chat file on a worker thread. It reads and
 * parses the saved messages, then puts the new ones in front. It writes the combined list back as
 * JSON, sets the static dataSaved flag and stops the service.
 */
package com.example.feedback_client;

import com.example.feedback.ChatUtils;
import com.example.feedback.FileUtils;

final class SaveChatRunnable implements Runnable {
    final ServiceHandler handler;

    SaveChatRunnable(ServiceHandler handler) {
        this.handler = handler;
    }

    @Override
    public final synchronized void run() {
        FileUtils.createFile(FileUtils.getFeedbackFilePath(MainActivity.productName), "CHATDATA.txt");
        this.handler.service.cachedData = FileUtils.readFile(FileUtils.getFeedbackFilePath(MainActivity.productName), "CHATDATA.txt");
        if (this.handler.service.cachedData != null && !this.handler.service.cachedData.equals("")) {
            this.handler.service.chatList.addAll(ChatUtils.parseFeedbackList(this.handler.service.cachedData));
        }
        // New messages go to index 0, ahead of the saved ones, so the newest entries come first.
        this.handler.service.chatList.addAll(0, ChatUtils.parseFeedbackListWithTime(this.handler.service.responseData));
        this.handler.service.chatJson = ChatUtils.toJsonArray(this.handler.service.chatList);
        FileUtils.writeFile(this.handler.service.chatJson.toString(), FileUtils.getFeedbackFilePath(MainActivity.productName), "CHATDATA.txt");
        // chatList is shared service state, and clearing it keeps a later run from writing these
        // messages twice.
        this.handler.service.chatList.clear();
        GetFeedBackService.dataSaved = true;
        this.handler.service.stopSelf();
    }
}
