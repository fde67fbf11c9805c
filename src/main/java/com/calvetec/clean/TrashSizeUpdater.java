/*
 * Refreshes the trash screen from five static size counters. Once the fragment is detached it does
 * nothing; otherwise it splits the formatted total into a number label and a unit label, saves the
 * date, size text and a false trash_state in preferences, and sets ThreadHolder.state by size. The
 * status text and clean button then depend on whether a clear is running and whether any junk
 * remains.
 */
package com.calvetec.clean;

import com.calvetec.battery.R;
import com.calvetec.cache.FileUtils;
import com.calvetec.util.ThreadHolder;

final class TrashSizeUpdater implements Runnable {
    final TrashScanFragment owner;

    TrashSizeUpdater(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.isAdded())
            return;
        String formatted = FileUtils.formatSize(TrashScanFragment.dataSize + TrashScanFragment.cacheSize
                + TrashScanFragment.apkSize + TrashScanFragment.otherCacheSize + TrashScanFragment.bigFileSize);
        // Digits and dots form the number label, so a formatted 12.5M would give 12.5.
        char[] chars = formatted.toCharArray();
        StringBuilder numBuilder = new StringBuilder();
        for (char c : chars) {
            if ("0123456789.".contains(String.valueOf(c))) {
                numBuilder.append(c);
            }
        }
        owner.totalSizeText.setText(numBuilder.toString());
        // Letters form the unit; a lone k, m or g gains a B, turning M into MB.
        String unit = formatted.replaceAll("[^a-z^A-Z]", "");
        StringBuilder unitBuilder = new StringBuilder(unit);
        if (unit.equalsIgnoreCase("k") || unit.equalsIgnoreCase("m") || unit.equalsIgnoreCase("g")) {
            unitBuilder.append("B");
        }
        owner.unitText.setText(unitBuilder.toString());
        TrashScanFragment.sizeText = FileUtils.formatSize(TrashScanFragment.dataSize
                + TrashScanFragment.cacheSize + TrashScanFragment.apkSize + TrashScanFragment.otherCacheSize + TrashScanFragment.bigFileSize);
        // 314572800 is 300 × 1024 × 1024 bytes: totals below it set state 2, all others 3.
        ThreadHolder.state = TrashScanFragment.dataSize + TrashScanFragment.cacheSize
                + TrashScanFragment.apkSize + TrashScanFragment.otherCacheSize
                + TrashScanFragment.bigFileSize < 314572800L ? 2 : 3;
        owner.prefsEditor
                .putLong("trash_date", System.currentTimeMillis());
        owner.prefsEditor.putString("trash_size", TrashScanFragment.sizeText);
        owner.prefsEditor.putBoolean("trash_state", false);
        owner.prefsEditor.apply();
        // Outside a clear, remaining junk shows its size and enables the button; no junk disables
        // the button, shows the freed size, sets state 4 and cancels all notifications, only
        // printing a failure.
        if (!owner.clearing) {
            if (TrashScanFragment.junkSize != 0L) {
                owner.scanningText.setText(String.format(owner.getResources()
                        .getString(R.string.ad), FileUtils.formatSize(TrashScanFragment.junkSize)));
                owner.cleanButton.setText(String.format(owner.getResources()
                        .getString(R.string.t), FileUtils.formatSize(TrashScanFragment.junkSize)));
                owner.cleanButton.setEnabled(true);
            } else {
                owner.cleanButton.setText(owner.getResources().getString(R.string.s));
                owner.cleanButton.setEnabled(false);
                owner.scanningText.setText(String.format(owner.getResources()
                        .getString(R.string.u), FileUtils.formatSize(owner.freedSize)));
                ThreadHolder.state = 4;
                try {
                    ThreadHolder.notifications.cancelAll();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } else {
            // During a clear the label shows the last scanned path.
            owner.scanningText.setText(String.format(owner.getResources()
                    .getString(R.string.v), TrashScanFragment.lastScanPath));
        }
    }
}
