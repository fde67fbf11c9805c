/*
 * Shows one mode's settings in a dialog and lets the user apply or cancel it. The mode to show is
 * passed through static fields that setModeArgs fills before show. One shared instance is reused
 * through getInstance. onCreateDialog builds the view and wires the two button listeners. onResume
 * fills the text views from the static fields each time the dialog comes to the front, and
 * ApplyModeClickListener reads the same fields when the user confirms.
 */
package com.calvetec.clean;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calvetec.battery.R;
import com.calvetec.mode.ModeContentInfo;

public final class ApplyModeDialog extends DialogFragment {

    /**
     * These static mode fields are shared by every caller and by both click listeners, and they
     * hold whatever setModeArgs last stored.
     */
    static int modeId;
    static String modeName;
    private static ApplyModeDialog instance;
    static ModeContentInfo modeContent;

    TextView titleText;
    TextView lightValue;
    TextView applyButton;
    TextView cancelButton;
    TextView sleepValue;
    TextView vibrationStatus;
    TextView wifiStatus;
    TextView bluetoothStatus;
    TextView syncStatus;
    TextView hapticFeedbackStatus;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    static ApplyModeDialog getInstance() {
        if (instance == null) {
            instance = new ApplyModeDialog();
        }
        return instance;
    }

    /**
     * Reads the mode name that ApplyModeClickListener put into the broadcast intent.
     */
    public static String getModeName(Intent intent) {
        return intent.getStringExtra("extra_mode_name");
    }

    //根据传入的boolean值返回对应的文字
    private String getApplyLabel(boolean flag) {
        // True picks one string resource and false picks the other; each on/off setting row uses
        // this.
        if (flag) {
            return getActivity().getString(R.string.U);
        } else {
            return getActivity().getString(R.string.T);
        }
    }
    //用于设置模式参数
    public static void setModeArgs(String name, ModeContentInfo content, int id) {
        // Must run before show so that onResume has the values; a null name or content leaves the
        // rows unfilled.
        ApplyModeDialog.modeName = name;
        ApplyModeDialog.modeContent = content;
        ApplyModeDialog.modeId = id;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.A, null);

        this.titleText = view.findViewById(R.id.aO);
        this.lightValue = view.findViewById(R.id.bo);
        this.sleepValue = view.findViewById(R.id.bx);
        this.vibrationStatus = view.findViewById(R.id.bz);
        this.wifiStatus = view.findViewById(R.id.bA);
        this.bluetoothStatus = view.findViewById(R.id.bm);
        this.syncStatus = view.findViewById(R.id.bw);
        this.hapticFeedbackStatus = view.findViewById(R.id.bu);
        this.cancelButton = view.findViewById(R.id.bq);
        this.applyButton = view.findViewById(R.id.bl);

        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.applyButton.setOnClickListener(new ApplyModeClickListener(this));

        builder.setView(view).setCancelable(true);
        return builder.create();
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity context = getActivity();

        // Both fields must be set, or the text views keep the text from the layout.
        if (ApplyModeDialog.modeContent != null && ApplyModeDialog.modeName != null) {
            this.titleText.setText(ApplyModeDialog.modeName);
            // Brightness and timeout take their labels from their own objects, while the five
            // switches go through getApplyLabel.
            this.lightValue.setText(modeContent.getScreenBrightness().getLabel(context));
            this.sleepValue.setText(modeContent.getScreenTimeout().getLabel(context));
            this.vibrationStatus.setText(getApplyLabel(modeContent.isVibrate()));
            this.wifiStatus.setText(getApplyLabel(modeContent.isWifi()));
            this.bluetoothStatus.setText(getApplyLabel(modeContent.isBluetooth()));
            this.syncStatus.setText(getApplyLabel(modeContent.isSync()));
            this.hapticFeedbackStatus.setText(getApplyLabel(modeContent.isHapticFeedback()));
        }
    }
}
