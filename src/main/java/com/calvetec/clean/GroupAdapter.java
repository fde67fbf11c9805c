/*
 * Adapts a list of maps to rows of the scan's group headers, reading each row's GroupHeader from
 * the map key "group". The title comes from that header, but the size of the first four rows is
 * read from TrashScanFragment's static totals, so each redraw shows the latest sums while the scan
 * fills them in. setGroups only swaps the list reference and does not call notifyDataSetChanged
 * itself.
 */
package com.calvetec.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetec.battery.R;
import com.calvetec.cache.FileUtils;

import java.util.List;
import java.util.Map;

/**
 * The four group headers shown while the scan runs, each with the size found so far.
 */
final class GroupAdapter extends BaseAdapter {
    final TrashScanFragment owner;
    private final LayoutInflater inflater;
    private List<Map<String, GroupHeader>> groups;

    GroupAdapter(TrashScanFragment owner, Context context, List<Map<String, GroupHeader>> groups) {
        this.owner = owner;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    final void setGroups(List<Map<String, GroupHeader>> groups) {
        this.groups = groups;
    }

    @Override
    public final int getCount() {
        return groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Three child views are hidden only when a row is first inflated; a recycled row keeps
        // them hidden because nothing here shows them again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.z, parent, false);
            convertView.findViewById(R.id.ar).setVisibility(View.GONE);
            convertView.findViewById(R.id.au).setVisibility(View.GONE);
            convertView.findViewById(R.id.aQ).setVisibility(View.GONE);
        }
        GroupHeader header = groups.get(position).get("group");
        // A row past the end of iconIds keeps whatever background its recycled view already had.
        if (position < owner.iconIds.length) {
            ((ImageView) convertView.findViewById(R.id.az)).setBackgroundResource(owner.iconIds[position]);
        }
        ((TextView) convertView.findViewById(R.id.bs)).setText(header.title);
        // Position 0 shows cacheSize, 1 dataSize, 2 apkSize and 3 bigFileSize; only position 4 or
        // later uses the header's own size.
        long size = position == 0 ? TrashScanFragment.cacheSize : position == 1 ? TrashScanFragment.dataSize
                : position == 2 ? TrashScanFragment.apkSize : position == 3 ? TrashScanFragment.bigFileSize : header.size;
        ((TextView) convertView.findViewById(R.id.bt)).setText(FileUtils.formatSize(size));
        return convertView;
    }
}
