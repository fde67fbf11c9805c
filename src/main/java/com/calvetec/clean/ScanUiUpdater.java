/*
 * Rebinds the group list and shows the summed static size totals, split into a number label and a
 * unit label, plus a status line naming the current app; it returns at once if the fragment is
 * detached.
 */
package com.calvetec.clean;

import com.calvetec.battery.R;
import com.calvetec.cache.FileUtils;

final class ScanUiUpdater implements Runnable {
    final TrashScanFragment fragment;

    ScanUiUpdater(TrashScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        
        fragment.groupAdapter.setGroups(fragment.groupItemsCopy);
        fragment.groupAdapter.notifyDataSetChanged();
        
        long totalSize = TrashScanFragment.cacheSize + TrashScanFragment.dataSize 
                + TrashScanFragment.apkSize + TrashScanFragment.bigFileSize + TrashScanFragment.otherCacheSize;
        
        String sizeText = FileUtils.formatSize(totalSize);
        char[] chars = sizeText.toCharArray();
        StringBuilder numBuilder = new StringBuilder();
        
        // Keeps only digits and dots: if formatSize returned "1.5M", the number label gets "1.5".
        for (char c : chars) {
            if ("0123456789.".contains(String.valueOf(c))) {
                numBuilder.append(c);
            }
        }
        
        fragment.totalSizeText.setText(numBuilder.toString());
        // Strips everything but letters and '^', so "1.5M" gives "M", which becomes "MB" below; a
        // two-letter unit such as "MB" is left alone.
        String unitStr = sizeText.replaceAll("[^a-z^A-Z]", "");
        StringBuilder unitBuilder = new StringBuilder(unitStr);
        
        if (unitStr.equalsIgnoreCase("k") || unitStr.equalsIgnoreCase("m") || unitStr.equalsIgnoreCase("g")) {
            unitBuilder.append("B");
        }
        
        fragment.unitText.setText(unitBuilder.toString());
        fragment.statusText.setText(fragment.getResources().getString(R.string.aa) + ":"
                + (TrashScanFragment.currentAppName != null ? TrashScanFragment.currentAppName : ""));
    }
}
