/*
 * Opens the system app details settings page for the app behind a tapped app-cache row; the row is
 * found by its group and child position in the adapter's children.
 */
package com.calvetec.cache;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Tap on an app-cache row: opens the system's details page of that app, where its cache can be
 * cleared.
 */
final class CacheItemClickListener implements View.OnClickListener {
    final CacheListAdapter adapter;
    final int groupPosition;
    final int childPosition;

    CacheItemClickListener(CacheListAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public final void onClick(View v) {
        // The row map keeps its item under the key "cache"; a row without cache info does nothing
        // when tapped.
        CacheInfo info = adapter.children.get(groupPosition).get(childPosition).get("cache").getCacheInfo();
        if (info == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", info.packageName, null));
        // NEW_TASK lets the start work even when adapter.context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
