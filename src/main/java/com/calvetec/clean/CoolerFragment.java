/*
 * Runs a cooling animation and an app cleanup side by side. onCreateView shows the stored battery
 * temperature and starts a 100-step ring, advanced by posting this fragment as a Runnable every 30
 * ms. It also starts a background thread that passes every name from AppListUtil.getAppList to
 * AppListUtil.cleanApps. When the ring reaches 100, the fragment pops the top back-stack entry,
 * pushes CardListFragment with the cooler flag and sets the shared title. The running flag, which
 * onStop clears, ends the tick chain.
 */
package com.calvetec.clean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calvetec.battery.BatteryActivity;
import com.calvetec.battery.R;
import com.calvetec.mode.AppItem;
import com.calvetec.mode.PrefsHelper;
import com.calvetec.util.AppListUtil;
import com.calvetec.view.CircleProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone cooler: shows the battery temperature, stops the running background apps that heat the
 * phone while a ring fills, then replaces itself with the result cards (bundle key "cooler").
 */
public final class CoolerFragment extends Fragment implements Runnable {
    CircleProgressView progressView;
    AppCompatActivity activity;
    OnTitleChangeListener callback;
    /**
     * Goes from 0 to 100 at one step per tick, so a full ring takes at least 3 seconds (100 × 30
     * ms).
     */
    int progress = 0;
    /**
     * True from onCreateView until the ring completes or the fragment stops; run checks it first.
     */
    boolean running = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        if (activity instanceof OnTitleChangeListener) {
            callback = (OnTitleChangeListener) activity;
        }
        View view = inflater.inflate(R.layout.cooler, container, false);
        TextView temperatureText = view.findViewById(R.id.cooler_temperature);
        // The value is stored by BatteryActivity in whole degrees; it reads 0 until a battery
        // broadcast has been stored.
        temperatureText.setText(PrefsHelper.getInt(activity, "battery_temperature", 0) + "℃");
        progressView = view.findViewById(R.id.cooler_progress);
        // Reset together with progress, so a recreated view starts the ring from zero.
        progressView.reset();
        progress = 0;
        running = true;
        progressView.postDelayed(this, 30);
        // Stopping apps runs off the UI thread so the ring keeps moving; the ring does not wait
        // for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AppItem> apps = new ArrayList<>();
                for (String name : AppListUtil.getAppList(activity)) {
                    AppItem item = new AppItem();
                    item.packageName = name;
                    apps.add(item);
                }
                AppListUtil.cleanApps(activity, apps);
            }
        }).start();
        return view;
    }

    /** One tick of the ring; at 100 the result cards replace this screen. */
    @Override
    public final void run() {
        if (!running) {
            return;
        }
        progress++;
        progressView.setProgress(progress);
        if (progress < 100) {
            progressView.postDelayed(this, 30);
            return;
        }
        running = false;
        CardListFragment cardFragment = new CardListFragment();
        Bundle data = new Bundle();
        data.putBoolean("cooler", true);
        cardFragment.setArguments(data);
        // Pops the top back-stack entry before pushing the cards, so the cards replace it rather
        // than stacking on top of it.
        activity.getSupportFragmentManager().popBackStack();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.a, R.anim.b);
        ft.replace(R.id.content_container, cardFragment, "card_fragment").addToBackStack(null).commit();
        // Set before the listener is notified, so BatteryActivity can apply the same title again
        // after a recreation.
        BatteryActivity.currentTitle = activity.getResources().getString(R.string.q);
        if (callback != null) {
            callback.onTitleChanged(BatteryActivity.currentTitle);
        }
    }

    @Override
    public final void onStop() {
        // Breaks the tick chain, so no fragment transaction is started after the fragment has
        // stopped.
        running = false;
        super.onStop();
    }
}
