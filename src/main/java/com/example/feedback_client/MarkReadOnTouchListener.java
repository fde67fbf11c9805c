/*
 * On any touch, marks every message in the chat list as read, redraws the list and sets the static
 * messagesRead flag.
 */
package com.example.feedback_client;

import android.view.MotionEvent;
import android.view.View;

final class MarkReadOnTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MarkReadOnTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        for (int i = 0; i < this.activity.chatList.size(); i++) {
            this.activity.chatList.get(i).read = true;
        }
        this.activity.chatAdapter.notifyDataSetChanged();
        MainActivity.messagesRead = true;
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
