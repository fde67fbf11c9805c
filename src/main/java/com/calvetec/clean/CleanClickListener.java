/*
 * Handles the clean button. With no load pending it asks for confirmation when junk was found, or
 * shows a toast otherwise. During a load the same click stops it: scanners are flagged off,
 * running tasks are cancelled, the button text is reset and the results collected so far are
 * shown.
 */
package com.calvetec.clean;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.calvetec.battery.R;

final class CleanClickListener implements View.OnClickListener {
    final TrashScanFragment owner;

    CleanClickListener(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!owner.loadPending) {
            if (TrashScanFragment.junkSize != 0L) {
                TrashScanFragment.showCleanConfirmDialog(owner, owner.getContext());
            } else {
                Toast.makeText(owner.getActivity(), R.string.W,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            TrashScanFragment.stopLoading(owner);
            owner.scanner.running = false;
            if (owner.packageScanner != null)
                owner.packageScanner.scanning = false;
            // Tasks are cancelled only while running; cancel(true) also interrupts their thread.
            if ((owner.packageScanner != null) && (owner.packageScanner.scanTask.getStatus() == AsyncTask.Status.RUNNING))
                owner.packageScanner.scanTask.cancel(true);
            if ((owner.storageScanTask != null) && (owner.storageScanTask.getStatus() == AsyncTask.Status.RUNNING)) {
                owner.storageScanTask.cancel(true);
            }
            owner.cleanButton.setText(owner.getResources().getString(R.string.s));
            // With no adapter yet, the package scanner's cache list so far is sorted and handed to
            // the result screen, and the plain list view is hidden.
            if (owner.trashAdapter == null) {
                owner.cacheItems.clear();
                owner.cacheItems.addAll(owner.packageScanner.getCacheList());
                owner.sortCacheItems();
                TrashScanFragment.showScanResult(owner);
                owner.listView.setVisibility(View.GONE);
            }
            owner.trashAdapter.setChildren(owner.childrenLists);
            owner.trashAdapter.notifyDataSetChanged();
        }
    }
}
