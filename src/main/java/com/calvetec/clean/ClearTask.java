package com.calvetec.clean;

import android.os.AsyncTask;

import com.calvetec.cache.ChildItem;
import com.calvetec.cache.OtherCache;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Deletes the checked junk: the files behind each checked temp row, checked APKs, big files and
 * other apps' cache folders; a checked app-cache group asks the system to free the caches.
 * While it runs clearing is set (the screen shows the file being deleted); at the end freedSize
 * holds the bytes freed, the deleted rows leave the list and the group sizes are counted again.
 */
final class ClearTask extends AsyncTask<Void, Void, Long> {
    final TrashScanFragment owner;

    ClearTask(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final void onPreExecute() {
        // Set on the UI thread before the background work starts. The disabled button stops a
        // second tap from starting another task.
        owner.clearing = true;
        owner.cleanButton.setEnabled(false);
    }

    @Override
    protected final Long doInBackground(Void... params) {
        long freed = 0L;
        // The temp rows come in the order buildTempGroup adds them.
        List<?>[] tempLists = {owner.scanner.tempFiles, owner.scanner.permFiles,
                owner.scanner.removedFiles, owner.scanner.emptyDirs};
        // Row i of tempChildren pairs with tempLists[i]; the loop stops at the shorter of the two.
        for (int i = 0; i < owner.tempChildren.size() && i < tempLists.length; i++) {
            ChildItem item = owner.tempChildren.get(i).get("temp");
            if (item.isSelected()) {
                for (Object file : tempLists[i]) {
                    // Every file of that kind is deleted. freed grows by the row's size, not by
                    // the bytes actually removed.
                    owner.sizeCalculator.deleteFile((File) file);
                }
                freed += item.getSize();
            }
        }
        for (Map<String, ChildItem> map : owner.apkChildren) {
            ChildItem item = map.get("apk");
            if (item.isSelected()) {
                owner.sizeCalculator.deleteFile(new File(item.getApkInfo().getApkPath()));
                freed += item.getApkInfo().getSize();
            }
        }
        for (Map<String, ChildItem> map : owner.bigChildren) {
            ChildItem item = map.get("big");
            if (item.isSelected()) {
                owner.sizeCalculator.deleteFile(new File(item.getSummary()));
                freed += item.getSize();
            }
        }
        // Groups from 4 on hold other apps' caches, with rows keyed "otherCache".
        for (int g = 4; g < owner.childrenLists.size(); g++) {
            for (Map<String, ChildItem> map : owner.childrenLists.get(g)) {
                ChildItem item = map.get("otherCache");
                if (item.isSelected()) {
                    OtherCache cache = item.getGroup();
                    // cache.getPath() is relative to the storage root, so externalRoot is joined
                    // to it as a plain string.
                    owner.sizeCalculator.deleteFile(new File(owner.externalRoot + cache.getPath()));
                    freed += cache.getSize();
                }
            }
        }
        return freed;
    }

    @Override
    protected final void onPostExecute(Long freed) {
        long total = freed;
        // System caches are freed and counted only when group 0 is checked and there is something
        // to free.
        if (owner.trashAdapter.groupChecked[0] && TrashScanFragment.cacheSize > 0L) {
            total += TrashScanFragment.cacheSize;
            owner.packageScanner.clearCache(TrashScanFragment.cacheSize);
            TrashScanFragment.cacheSize = 0L;
            owner.groupItems.get(0).get("group").size = 0L;
        }
        // dataSize is rebuilt from the rows that remain. E.g. a selected 3 MB row and an
        // unselected 1 MB row leave 1 MB.
        TrashScanFragment.dataSize = 0L;
        for (Map<String, ChildItem> map : owner.tempChildren) {
            ChildItem item = map.get("temp");
            if (item.isSelected()) {
                item.setCount(0);
                item.setSize(0L);
            }
            TrashScanFragment.dataSize += item.getSize();
        }
        owner.groupItems.get(1).get("group").size = TrashScanFragment.dataSize;
        // removeSelected also sets the group header size and clears the group's box.
        TrashScanFragment.apkSize = removeSelected(owner.apkChildren, 2);
        TrashScanFragment.bigFileSize = removeSelected(owner.bigChildren, 3);
        TrashScanFragment.otherCacheSize = 0L;
        for (int g = 4; g < owner.childrenLists.size(); g++) {
            TrashScanFragment.otherCacheSize += removeSelected(owner.childrenLists.get(g), g);
        }
        owner.freedSize = total;
        // Zero, since every checked row has now been removed or set to zero.
        TrashScanFragment.junkSize = 0L;
        owner.clearing = false;
        owner.trashAdapter.notifyDataSetChanged();
    }

    /** Drops the selected rows of one group and returns (and stores) the size of those left. */
    private long removeSelected(List<Map<String, ChildItem>> rows, int group) {
        long left = 0L;
        for (Iterator<Map<String, ChildItem>> it = rows.iterator(); it.hasNext();) {
            // Each row map has one entry, so its first value is the row.
            ChildItem item = it.next().values().iterator().next();
            if (item.isSelected()) {
                it.remove();
            } else {
                // Same size rule as GroupCheckListener.
                left += item.getApkInfo() != null ? item.getApkInfo().getSize()
                        : item.getGroup() != null ? item.getGroup().getSize() : item.getSize();
            }
        }
        owner.groupItems.get(group).get("group").size = left;
        owner.trashAdapter.groupChecked[group] = false;
        return left;
    }
}
