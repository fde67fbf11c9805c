/*
 * Holds one chat row's views and the message type it was inflated for, so ChatAdapter reuses the
 * row only for that type.
 */
package com.example.feedback_client;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewHolder {
    public LinearLayout bubble;
    public TextView time;
    public TextView title;
    public int type;
    final ChatAdapter adapter;

    public ViewHolder(ChatAdapter adapter) {
        this.adapter = adapter;
    }
}
