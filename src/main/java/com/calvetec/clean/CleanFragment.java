/*
 * Shows a cleaning screen made of a circular progress view, advanced by a ticker every 40 ms, and
 * a five-column grid of running-app icons. onCreateView starts the ticker, creates the handler and
 * then launches the worker that loads apps, which reports back through that handler. The ticker,
 * handler and worker threads all share this fragment's package-private fields. The last clean time
 * and the last app count are kept in preferences to decide whether a new clean is due.
 */
package com.calvetec.clean;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.adapter.IconAdapter;
import com.calvetec.battery.R;
import com.calvetec.mode.AppItem;
import com.calvetec.mode.PrefsHelper;
import com.calvetec.view.CircleProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CleanFragment extends Fragment {
    private RecyclerView recyclerView;
    CircleProgressView progressView;
    AppCompatActivity activity;
    CleanHandler handler;
    IconAdapter adapter;
    List<AppItem> appList = new ArrayList<>();
    int progress = 0;
    boolean running = false;
    int cleanedCount = 0;
    /**
     * milestone is one more than the number of icon rows removed so far. stepSize stays 0 until
     * the ticker spreads the rows over the remaining progress, and stepBase holds the progress
     * value at that moment.
     */
    int milestone = 1;
    int stepSize = 0;
    int stepBase = 0;
    /**
     * Set by the recorder thread once cleaning finishes; until then the ticker removes no rows.
     */
    boolean scanDone = false;
    OnTitleChangeListener callback;
    Runnable progressTask = new ProgressTicker(this);

    // True when the stored clean time is not in the current minute.
    static boolean isCleanDue(Context context) {
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        String savedTime = PrefsHelper.getString(context, "clean_time", "2017-01-01 00:00:00");

        try {
            String[] current = currentTime.split(" ");
            String[] saved = savedTime.split(" ");
            String[] currentDate = current[0].split("-");
            String[] savedDate = saved[0].split("-");
            // Compares year, month and day field by field, then hour, then minute, ignoring
            // seconds. A saved 10:04:59 against a current 10:05:00 gives a one-minute difference
            // and returns true.
            for (int i = 0; i < currentDate.length; i++){
                if (Integer.parseInt(currentDate[i]) != Integer.parseInt(savedDate[i])) {
                    return true;
                }
            }
            String[] currentClock = current[1].split(":");
            String[] savedClock = saved[1].split(":");
            if (Integer.parseInt(currentClock[0]) != Integer.parseInt(savedClock[0])) {
                return true;
            }
            int minutes = Integer.parseInt(currentClock[1]) - Integer.parseInt(savedClock[1]);
            if (Math.abs(minutes) > 0) {
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public final void saveTime(String key) {
        String saveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        PrefsHelper.putString(activity, key, saveTime);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        if (activity instanceof OnTitleChangeListener) {
            callback = (OnTitleChangeListener) activity;
        }
        View view = inflater.inflate(R.layout.k, container, false);
        progressView = view.findViewById(R.id.A);
        recyclerView = view.findViewById(R.id.e);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        adapter = new IconAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progress = 0;
        running = true;
        progressView.reset();
        progressView.postDelayed(progressTask, 40);
        // The handler must exist before the loader thread starts, because the loader posts to it
        // as soon as it finds apps.
        handler = new CleanHandler(this);
        new Thread(new AppLoader(this)).start();

        return view;
    }

    @Override
    public final void onStop() {
        // Clearing running makes the next ticker run return without reposting, which ends the
        // animation loop.
        running = false;
        progress = 0;
        progressView.reset();
        super.onStop();
    }
}
