/*
 * Feeds a list of ChatMessage entries to a list view. It inflates one of two row layouts by
 * message type and reuses recycled rows through a ViewHolder kept as the view's tag. Rows of type
 * 1 are styled by their read flag, while other rows keep their layout's own look. The list is held
 * by reference, so callers change it and then call notifyDataSetChanged.
 */
package com.example.feedback_client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.model.ChatMessage;

import java.util.List;

public final class ChatAdapter extends BaseAdapter {
    private Context context;
    /**
     * This may be null, and getCount then reports zero rows.
     */
    private List<ChatMessage> items;
    private LayoutInflater inflater;

    public ChatAdapter(Context context, List<ChatMessage> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Reuse the recycled view only when it was inflated for the same message type
        if (convertView == null || ((ViewHolder) convertView.getTag()).type != this.items.get(position).type) {
            holder = new ViewHolder(this);
            // Type 0 gets layout c, and every other type value gets layout d.
            if (this.items.get(position).type == 0) {
                holder.type = this.items.get(position).type;
                view = this.inflater.inflate(R.layout.c, null);
            } else {
                holder.type = this.items.get(position).type;
                view = this.inflater.inflate(R.layout.d, null);
            }
            // Both layouts must define ids p, q and j, because the holder looks them up the same
            // way for either one.
            holder.title = (TextView) view.findViewById(R.id.p);
            holder.time = (TextView) view.findViewById(R.id.q);
            holder.bubble = (LinearLayout) view.findViewById(R.id.j);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        holder.title.setText(this.items.get(position).content);
        holder.time.setText(this.items.get(position).date);

        // Only type 1 rows set color and background here. A recycled type 1 row is restyled on
        // each call, so a row that flips from unread to read takes on the read look.
        if (this.items.get(position).type == 1) {
            if (!this.items.get(position).read) {
                holder.title.setTextColor(this.context.getResources().getColor(R.color.b));
                holder.time.setTextColor(this.context.getResources().getColor(R.color.b));
                holder.bubble.setBackground(this.context.getResources().getDrawable(R.drawable.f));
            } else {
                holder.title.setTextColor(this.context.getResources().getColor(R.color.a));
                holder.time.setTextColor(this.context.getResources().getColor(R.color.a));
                holder.bubble.setBackground(this.context.getResources().getDrawable(R.drawable.e));
            }
        }
        return view;
    }
}
