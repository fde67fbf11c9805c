package com.calvetec.clean;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.calvetec.battery.R;

/**
 * When no load is pending, this starts cleaning, or shows a toast if nothing was found; otherwise
 * it stops the running scans.
 */
final class CleanClickListener implements View.OnClickListener {
    final TrashScanFragment owner;

    CleanClickListener(TrashScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!owner.loadPending) {
            if (TrashScanFragment.junkSize != 0L) {
                TrashScanFragment.startClean(owner, owner.getContext());
            } else {
                Toast.makeText(owner.getActivity(), R.string.W,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            TrashScanFragment.stopClean(owner);
            owner.scanner.running = false;
            // Accessed before the null check below, so a null packageScanner throws here.
            owner.packageScanner.cancelled = false;
            if ((owner.packageScanner != null) && (owner.packageScanner.task.getStatus() == AsyncTask.Status.RUNNING))
                owner.packageScanner.task.cancel(true);
            if ((owner.cacheTask != null) && (owner.cacheTask.getStatus() == AsyncTask.Status.RUNNING)) {
                owner.cacheTask.cancel(true);
            }
            owner.cleanButton.setText(owner.getResources().getString(R.string.s));
            // With no adapter yet, groups are built from the scan results so far; the adapter is
            // still used afterwards.
            if (owner.trashAdapter == null) {
                owner.cacheItems.clear();
                owner.cacheItems.addAll(owner.packageScanner.getResults());
                owner.sortCacheItems();
                TrashScanFragment.refreshGroups(owner);
                owner.listView.setVisibility(View.GONE);
            }
            owner.trashAdapter.setItems(owner.childrenLists);
            owner.trashAdapter.notifyDataSetChanged();
        }
    }
}
