/*
 * Edits one ModeInfo passed in through the fragment arguments. onCreateView looks up the views and
 * attaches listeners that write straight into the mode or its ModeContentInfo, then fills the
 * views from the mode. The listeners use the package-visible fields mode, nameField,
 * brightnessText and timeoutText. Edits stay in that in-memory object until ApplyClickListener
 * applies and stores it.
 */
package com.calvetec.clean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvetec.battery.R;
import com.calvetec.mode.BrightnessLevel;
import com.calvetec.mode.ModeContentInfo;
import com.calvetec.mode.ModeInfo;

/**
 * 模式编辑界面
 *
 */
public final class ModeEditFragment extends Fragment {

    /**
     * 当前模式
     */
    ModeInfo mode;
    /**
     * 输入模式名称
     */
    EditText nameField;
    /**
     * 当前的亮度
     */
    TextView brightnessText;
    /**
     * 息屏时间
     */
    TextView timeoutText;
    /**
     * 震动
     */
    private CheckBox vibrateBox;
    /**
     * Wi-Fi
     */
    private CheckBox wifiBox;
    /**
     * 蓝牙
     */
    private CheckBox bluetoothBox;
    /**
     * 自动同步
     */
    private CheckBox syncBox;
    /**
     * 触感反馈
     */
    private CheckBox hapticFeedbackBox;
    /**
     * 应用按钮
     */
    private Button applyButton;
    /**
     * 亮度的布局
     */
    private View brightnessRow;
    /**
     * 超时时间的布局
     */
    private View timeoutRow;

    /**
     * The framework re-creates fragments through this public no-argument constructor, so the mode
     * travels in the arguments bundle rather than as a constructor parameter.
     */
    public ModeEditFragment() {
    }

    /**
     * 创建新的实例
     *
     * @param mode ModeInfo
     * @return ModeEditFragment
     */
    public static ModeEditFragment newInstance(final ModeInfo mode) {
        Bundle args = new Bundle();
        // onCreateView reads the mode back under this same key.
        args.putSerializable("com.calvetec.battery.extra_edit_mode", mode);
        // A new fragment on each call: one already added elsewhere can be neither given new
        // arguments nor added again.
        ModeEditFragment instance = new ModeEditFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.x, container, false);

        nameField = v.findViewById(R.id.V);
        brightnessText = v.findViewById(R.id.bp);
        timeoutText = v.findViewById(R.id.bx);
        vibrateBox = v.findViewById(R.id.bf);
        wifiBox = v.findViewById(R.id.bg);
        bluetoothBox = v.findViewById(R.id.bc);
        syncBox = v.findViewById(R.id.be);
        hapticFeedbackBox = v.findViewById(R.id.bd);
        applyButton = v.findViewById(R.id.r);
        brightnessRow = v.findViewById(R.id.aB);
        timeoutRow = v.findViewById(R.id.aE);

        applyButton.setOnClickListener(new ApplyClickListener(this));

        // Requires the fragment to have been given arguments, as newInstance does.
        mode = (ModeInfo) getArguments().getSerializable("com.calvetec.battery.extra_edit_mode");
        if (mode != null) {
            final ModeContentInfo settings = mode.getContent();

            // Listeners are attached before the views are filled below, so setText and setChecked
            // trigger them; they write back the values just read, leaving the mode unchanged.
            nameField.addTextChangedListener(new NameTextWatcher(this));
            brightnessRow.setOnClickListener(new BrightnessRowClickListener(this));
            timeoutRow.setOnClickListener(new TimeoutRowClickListener(this));

            // All five toggles share this one settings object, so each change lands directly in
            // the mode's content.
            vibrateBox.setOnCheckedChangeListener(new VibrateToggleListener(this, settings));
            wifiBox.setOnCheckedChangeListener(new WifiToggleListener(this, settings));
            bluetoothBox.setOnCheckedChangeListener(new BluetoothToggleListener(this, settings));
            syncBox.setOnCheckedChangeListener(new SyncToggleListener(this, settings));
            hapticFeedbackBox.setOnCheckedChangeListener(new HapticFeedbackToggleListener(this, settings));
        }

        if (mode != null) {
            final ModeContentInfo settings = mode.getContent();

            nameField.setText(mode.getModeName());

            // AUTO shows a fixed string resource; any other level shows its percent, so 50 becomes
            // "50%".
            if (settings.getScreenBrightness() == BrightnessLevel.AUTO) {
                brightnessText.setText(R.string.o);
            } else {
                brightnessText.setText(String.valueOf(settings.getScreenBrightness().getPercent()) + "%");
            }
            timeoutText.setText(settings.getScreenTimeout().getLabel(getActivity()));

            // Each box shows the setting its toggle listener writes.
            vibrateBox.setChecked(settings.isVibrate());
            wifiBox.setChecked(settings.isWifi());
            bluetoothBox.setChecked(settings.isBluetooth());
            syncBox.setChecked(settings.isSync());
            hapticFeedbackBox.setChecked(settings.isHapticFeedback());
        }
        return v;
    }

}
