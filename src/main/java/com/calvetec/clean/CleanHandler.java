/*
 * Receives the worker's message and the ticker's messages on the thread that created it. Message 1
 * decides whether to start a clean, and message 2 removes one row of icons from the grid.
 */
package com.calvetec.clean;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvetec.battery.R;
import com.calvetec.mode.PrefsHelper;

final class CleanHandler extends Handler {
    final CleanFragment fragment;

    CleanHandler(CleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int size = PrefsHelper.getInt(fragment.activity, "clean_app_size", 0);
                // Skips the clean when the loaded app count equals the count stored after the last
                // clean, or when the last clean was in the current minute. In that case scanDone
                // is never set, so the ticker runs to 100 with no rows removed.
                if (fragment.appList.size() == size || !CleanFragment.isCleanDue(fragment.activity)) {
                    Toast.makeText(fragment.activity, fragment.activity.getString(R.string.S), Toast.LENGTH_SHORT).show();
                    break;
                }
                fragment.saveTime("clean_time");
                fragment.adapter.setItems(fragment.appList);
                fragment.adapter.notifyDataSetChanged();
                new Thread(new CleanRecorder(this)).start();
                break;
            case 2:
                // Remove the next row of up to five icons.
                if (fragment.appList.size() >= 5) {
                    for (int i = 0; i < 5; i++) {
                        fragment.appList.remove(0);
                        fragment.adapter.notifyItemRemoved(0);
                    }
                } else {
                    size = fragment.appList.size();
                    for (int i = 0; i < size; i++) {
                        fragment.appList.remove(0);
                        fragment.adapter.notifyItemRemoved(0);
                    }
                }
                // Each removal is notified at index 0 because the list shifts left. The range
                // change then refreshes the positions of the icons that remain.
                fragment.adapter.notifyItemRangeChanged(0, fragment.appList.size());
                break;
        }
        super.handleMessage(msg);
    }
}
