/*
 * Handles the reply service's broadcast for MainActivity. It parses the "data" extra into messages
 * and puts them at the top of the chat list. It then stores the newest timestamp under "time" in
 * preferences and refreshes the list view.
 */
package com.example.feedback_client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.model.ChatMessage;
import com.example.feedback.ChatUtils;

final class DataReceiver extends BroadcastReceiver {
    final MainActivity activity;

    DataReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), GetFeedBackService.broadcastAction)) {
            String loadData = intent.getStringExtra("data");
            if (loadData == null || loadData.equals("")) {
                return;
            }
            // Putting new messages at index 0 keeps the newest entries first.
            this.activity.chatList.addAll(0, ChatUtils.parseFeedbackListWithTime(loadData));
            if (!this.activity.chatList.isEmpty()) {
                // Remember the newest message time for the next poll
                long time = 0;
                // The scan covers the whole list, not only the new entries. For example,
                // timestamps 5, 9 and 7 store 9.
                for (ChatMessage chat : this.activity.chatList) {
                    if (time < chat.timestamp) {
                        time = chat.timestamp;
                    }
                }
                this.activity.editor.putLong("time", time).commit();
            }
            this.activity.chatAdapter.notifyDataSetChanged();
        }
    }
}
