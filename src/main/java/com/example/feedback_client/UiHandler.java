/*
 * Applies background results to MainActivity on the main thread. Code 100 adds the sent text to
 * the top of the chat as a read, type 0 message, clears the draft and the input, and shows the
 * chat panel. Code 200 keeps the unsent text in the "content_cache" preference. Code 300 appends
 * messages parsed from the saved chat file and refreshes the list.
 */
package com.example.feedback_client;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.example.model.ChatMessage;
import com.example.feedback.ChatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UiHandler extends Handler {
    final MainActivity activity;

    UiHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                this.activity.progressDialog.cancel();
                this.activity.feedbackTypeGroup.clearCheck();
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.h), Toast.LENGTH_SHORT)
                        .show();
                // Builds a local timestamp as year-month-day hours:minutes:seconds on a 24-hour
                // clock.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                this.activity.sentMessage = new ChatMessage();
                this.activity.sentMessage.date = sdf.format(new Date());
                this.activity.sentMessage.content = this.activity.content;
                // Type 0 picks ChatAdapter's first layout and skips its unread styling.
                this.activity.sentMessage.type = 0;
                this.activity.sentMessage.read = true;
                this.activity.chatList.add(0, this.activity.sentMessage);
                // An empty string replaces any draft saved by an earlier failed submit.
                this.activity.editor.putString("content_cache", "");
                this.activity.editor.commit();
                this.activity.contentEdit.setText("");
                this.activity.typeText.setText(this.activity.getResources().getString(R.string.a));
                this.activity.inputPanel.setVisibility(View.GONE);
                this.activity.chatPanel.setVisibility(View.VISIBLE);
                this.activity.typeButton.setClickable(true);
                this.activity.chatAdapter.notifyDataSetChanged();
                break;
            case 200:
                this.activity.progressDialog.cancel();
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.c), Toast.LENGTH_SHORT)
                        .show();
                // The unsent text is kept under the same key that case 100 clears.
                this.activity.editor.putString("content_cache", this.activity.content);
                this.activity.editor.commit();
                break;
            case 300:
                if (this.activity.chatData != null && !this.activity.chatData.equals("")) {
                    // These messages are appended after entries already in the list, unlike the
                    // index-0 inserts used for new messages.
                    this.activity.chatList.addAll(ChatUtils.parseFeedbackList(this.activity.chatData));
                }
                this.activity.chatAdapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(message);
    }
}
