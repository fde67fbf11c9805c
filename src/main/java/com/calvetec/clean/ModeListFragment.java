/*
 * Shows three preset modes and one custom mode and marks the one applied last. The list is rebuilt
 * from ModeUtils and the saved selection on every onResume and whenever ModeAppliedReceiver hears
 * an apply broadcast. That receiver is registered with the local broadcast manager in onCreateView
 * and removed in onDestroyView. editPending is shared with the adapter's callbacks so that, after
 * an edit tap, the custom card's next ripple completion does not open the apply dialog.
 */
package com.calvetec.clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.mode.ModeInfo;
import com.calvetec.prefs.ModePreferences;
import com.calvetec.util.ModeUtils;

import java.util.ArrayList;
import java.util.List;

public final class ModeListFragment extends Fragment {
    private RecyclerView recyclerView;
    private ModeListAdapter adapter;
    boolean editPending = false;
    private List<ModeInfo> modes;
    private BroadcastReceiver appliedReceiver = new ModeAppliedReceiver(this);

    /**
     * Builds a new list on each call in a fixed order, three presets and then the custom mode,
     * which is given firstTime.
     */
    private List<ModeInfo> buildModes(boolean firstTime, Context context) {
        this.modes = new ArrayList<>();
        this.modes.add(ModeUtils.getFirstPresetMode(context));
        this.modes.add(ModeUtils.getSecondPresetMode(context));
        this.modes.add(ModeUtils.getThirdPresetMode(context));
        this.modes.add(ModeUtils.getCustomMode(context, firstTime));
        return this.modes;
    }

    final void refreshModes() {
        SharedPreferences prefs = this.getActivity().getSharedPreferences("battery_pref",
                Context.MODE_PRIVATE);
        // The selection is read from the same "battery_pref" file that ApplyModeClickListener writes.
        boolean first = ModePreferences.isFirstEnterMode(prefs);
        // modes is replaced before notifyDataSetChanged; this needs an attached activity, because
        // getActivity is used directly.
        this.adapter.modes = this.buildModes(first, this.getActivity());
        this.adapter.selectedId = ModePreferences.getSelectedModeId(prefs);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.y, container, false);

        this.recyclerView = view.findViewById(R.id.aS);
        this.adapter = new ModeListAdapter(this);
        this.recyclerView.setAdapter(this.adapter);

        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.appliedReceiver, new IntentFilter("apply_mode_broadcast"));
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.appliedReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.refreshModes();
    }
}
