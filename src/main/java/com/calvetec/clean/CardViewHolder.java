/*
 * Holds the views of one list item, looked up once by id when the holder is built so binding code
 * can reuse them without searching again. owner is the ModeListFragment that created the holder.
 */
package com.calvetec.clean;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.view.RippleView;

/**
 * ViewHolder - 卡片项ViewHolder
 */
final class CardViewHolder extends RecyclerView.ViewHolder {
    final ModeListFragment owner;
    TextView title;
    TextView subtitle;
    ImageView icon;
    CheckBox checkBox;
    RippleView ripple;
    ImageView arrow;

    /**
     * 构造函数
     *
     * @param owner BatteryMode列表Fragment
     * @param view 视图
     */
    public CardViewHolder(ModeListFragment owner, View view) {
        // A view whose id is missing from the item layout leaves its field null.
        super(view);
        this.owner = owner;
        this.icon = view.findViewById(R.id.item_icon);
        this.title = view.findViewById(R.id.item_title);
        this.subtitle = view.findViewById(R.id.item_subtitle);
        this.checkBox = view.findViewById(R.id.item_check);
        this.arrow = view.findViewById(R.id.item_arrow);
        this.ripple = view.findViewById(R.id.item_ripple);
    }
}
