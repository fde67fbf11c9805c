/*
 * Drives the cleaning animation: each run advances progress by one and reposts itself 40 ms later
 * while the fragment is running. After the scan is done, it asks the handler to remove a row of
 * icons at evenly spaced progress values. At 100 it swaps in the card list fragment, passing the
 * cleaned count.
 */
package com.calvetec.clean;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.FragmentTransaction;

import com.calvetec.battery.BatteryActivity;
import com.calvetec.battery.R;

final class ProgressTicker implements Runnable{
    private final CleanFragment fragment;

    ProgressTicker(CleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.progress >= 0 && fragment.progress <= 100 && fragment.running) {
            fragment.progress++;
            fragment.progressView.setProgress(fragment.progress);
            fragment.progressView.postDelayed(fragment.progressTask, 40);

            if (fragment.appList.size() > 0 && fragment.scanDone) {
                if (fragment.stepSize == 0) {
                    // One step per row of five icons, spread over the progress left up to 90.
                    int step = fragment.appList.size() / 5;
                    if (fragment.appList.size() % 5  != 0) {
                        step++;
                    }
                    fragment.stepBase = fragment.progress;
                    fragment.stepSize = (90 - fragment.progress) / step;
                }
                if (fragment.progress == fragment.stepBase + fragment.milestone * fragment.stepSize) {
                    Message message = fragment.handler.obtainMessage();
                    message.what = 2;
                    fragment.handler.sendMessage(message);
                    fragment.milestone++;
                }
            }

            if (fragment.progress == 100) {
                // Clearing running here makes the already posted next run do nothing, so the loop
                // ends.
                fragment.progress = 0;
                fragment.running = false;
                CardListFragment cardFragment = new CardListFragment();
                Bundle data = new Bundle();
                data.putInt("Clean", fragment.cleanedCount);
                cardFragment.setArguments(data);
                // This fragment is popped off the back stack before the card fragment replaces the
                // container content.
                fragment.activity.getSupportFragmentManager().popBackStack();
                FragmentTransaction ft = fragment.activity.getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.a, R.anim.b);
                ft.replace(R.id.content_container, cardFragment, "card_fragment").addToBackStack(null).commit();
                BatteryActivity.currentTitle = fragment.activity.getResources().getString(R.string.q);
                if (fragment.callback != null) {
                    fragment.callback.onTitleChanged(fragment.activity.getResources().getString(R.string.q));
                }
            }
        }
    }
}
