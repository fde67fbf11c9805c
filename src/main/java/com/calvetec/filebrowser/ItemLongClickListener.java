/*
 * Long-pressing a row hands its FileItem to FileViewActivity.startSelection and returns true, so
 * the press is consumed. The list's context must be that activity or the cast fails.
 */
package com.calvetec.filebrowser;

import android.view.View;
import android.widget.AdapterView;

import com.calvetec.activities.FileViewActivity;

/**
 * Long press on a row selects it in the host's action mode.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileNavigator navigator;

    ItemLongClickListener(FileNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem item = (FileItem) parent.getAdapter().getItem(position);
        // Returning false leaves the long press unconsumed.
        if (item == null) {
            return false;
        }
        ((FileViewActivity) parent.getContext()).startSelection(item);
        return true;
    }
}
