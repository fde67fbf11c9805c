package com.calvetec.cache;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one group or child row of CacheListAdapter.
 */
final class ViewHolder {
    final CacheListAdapter adapter;
    ImageView icon;
    ImageView groupIcon;
    TextView title;
    TextView summary;
    TextView extra;
    CheckBox checkBox;
    RelativeLayout container;

    /**
     * The view fields start null and are filled after construction.
     */
    ViewHolder(CacheListAdapter adapter) {
        this.adapter = adapter;
    }
}
