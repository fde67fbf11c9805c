/*
 * Binds the list of modes to card views and opens the shared apply dialog when a card is chosen.
 * ModeListFragment replaces modes and selectedId and then notifies the adapter. Each bind ticks
 * the card whose id equals selectedId and attaches a ripple callback. Only the card with id -1004
 * also gets an edit-arrow listener.
 */
package com.calvetec.clean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.mode.ModeInfo;

import java.util.ArrayList;
import java.util.List;

final class ModeListAdapter extends RecyclerView.Adapter {
    List<ModeInfo> modes;
    int selectedId;
    final ModeListFragment owner;

    ModeListAdapter(ModeListFragment owner) {
        // Starts with an empty list, so no cards show until refreshModes sets modes.
        this(owner, new ArrayList());
    }

    private ModeListAdapter(ModeListFragment owner, List modes) {
        super();
        this.owner = owner;
        this.modes = modes;
    }

    static void openApplyDialog(ModeListAdapter adapter, ModeInfo modeInfo) {
        // Stores the mode in the dialog's static fields before show, because onResume reads them
        // there; the mode id also serves as the target request code.
        ApplyModeDialog modeDialog = ApplyModeDialog.getInstance();
        ApplyModeDialog.setModeArgs(
                modeInfo.getModeName(),
                modeInfo.getContent(),
                modeInfo.getId());
        modeDialog.setTargetFragment(adapter.owner, modeInfo.getId());
        modeDialog.show(adapter.owner.getFragmentManager(), "");
    }

    @Override
    public final int getItemCount() {
        return this.modes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder holder = (CardViewHolder) viewHolder;

        if (this.modes.size() <= 0) {
            return;
        }

        ModeInfo info = this.modes.get(position);
        holder.icon.setImageResource(info.getImageResId());
        holder.title.setText(info.getModeName());
        holder.subtitle.setText(info.getModeDescription());
        boolean selected = this.selectedId == info.getId();
        holder.checkBox.setChecked(selected);
        // The check box only shows state, and taps go to the ripple and the arrow instead.
        holder.checkBox.setClickable(false);

        if (info.getId() == -1004) {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.arrow.setOnClickListener(new ModeEditClickListener(this, info));
        } else {
            // Hidden here on purpose, because a recycled view may come from the -1004 card with
            // its arrow shown.
            holder.arrow.setVisibility(View.GONE);
        }

        holder.ripple.setOnRippleCompleteListener(new ModeItemCallback(this, info));
        return;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.B, parent, false);
        return new CardViewHolder(this.owner, view);
    }
}
