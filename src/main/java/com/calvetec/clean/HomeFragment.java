/*
 * Home screen that shows battery level, temperature and an estimated remaining time read from
 * preferences, plus a two-column grid of feature entries and a boost button. onCreateView wires
 * the views and adapter and, if the launching intent asks for it, starts ShiftRunnable one second
 * later. onResume registers BatteryChangeReceiver for the in-app action that CardListFragment
 * broadcasts, starts CleanCheckRunnable on a new thread and refreshes the display. onStop
 * unregisters the receiver and clears it. Grid and boost clicks replace the content container and
 * push the old title onto BatteryActivity's static title stack.
 */
package com.calvetec.clean;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.adapter.GridItemAdapter;
import com.calvetec.adapter.OnGridClickListener;
import com.calvetec.battery.BatteryActivity;
import com.calvetec.battery.R;
import com.calvetec.mode.CapsuleClipDrawable;
import com.calvetec.mode.PrefsHelper;
import com.calvetec.util.ActivityLauncher;
import com.c.analytics.AnalyticsApi;

/**
 * 首页Fragment
 */
public final class HomeFragment extends Fragment implements View.OnClickListener, OnGridClickListener {
    // Views
    private TextView batteryLevelText;
    private TextView temperatureText;
    private TextView lifetimeHoursText;
    private TextView lifetimeMinutesText;
    private ImageView batteryImage;
    private ImageView boostButton;
    /**
     * Replaced by a fresh ClipDrawable on every icon update.
     */
    private ClipDrawable clipDrawable;
    private RecyclerView gridList;
    private GridItemAdapter adapter;

    // 更新广播接收器
    private BatteryChangeReceiver receiver;

    // Shift Runnable
    Runnable shiftRunnable = new ShiftRunnable(this);
    /**
     * Created only when the shift view is shown; ShiftRunnable reads it along with shiftView.
     */
    CapsuleClipDrawable shiftDrawable;
    ImageView shiftView;

    // State
    boolean shifting;
    /**
     * Clip level driven by ShiftRunnable, from 0 to 10000 in steps of 100.
     */
    int simulatedLevel = 0;
    /**
     * Set in onCreateView; CleanCheckRunnable reads it from its background thread.
     */
    AppCompatActivity activity;
    /**
     * Counts completed fill cycles; ShiftRunnable stops reposting once it reaches 2.
     */
    int cycles = 0;
    private OnTitleChangeListener listener;

    // 更新电池信息视图
    void updateBatteryInfo(Context context) {
        // 默认值为0
        int batteryLevel = PrefsHelper.getInt(context, "battery_level", 0);
        // A missing key shows as 0 in both the text and the estimate.
        int temperature = PrefsHelper.getInt(context, "battery_temperature", 0);

        this.batteryLevelText.setText(batteryLevel + "%");
        this.temperatureText.setText(temperature + "℃");

        // 更新电池预计可用时长
        updateLifetime(batteryLevel);

        // 更新电池等级图片
        updateBatteryIcon(batteryLevel);
    }

    // 更新电池预计可用时长
    private void updateLifetime(int batteryLevel) {
        // 获取设置的每单位电量持续时长
        // 默认值：电量不高于10%时为9，否则为15
        long minutesPerPercent = batteryLevel <= 10
                ? PrefsHelper.getLong(this.activity, "battery_lifetime", 9L)
                : PrefsHelper.getLong(this.activity, "battery_lifetime", 15L);

        // 获取添加项附加的电池持续时间
        int addCleanTime = PrefsHelper.getInt(this.activity, "add_clean_lifetime", 0);
        // Both bonuses come from CardListFragment's clean result and other writers, and
        // CleanCheckRunnable may have trimmed them.
        int advancedLifetime = PrefsHelper.getInt(this.activity, "add_advanced_time", 0);

        // 实际使用时长 = 每单位电量时长 * 当前电量 + 附加时长
        float totalMinutes = (minutesPerPercent * batteryLevel) + (addCleanTime + advancedLifetime);
        int hours = (int) (totalMinutes / 60.0F);
        int minutes = (int) (totalMinutes % 60.0F);

        StringBuilder timeBuilder = new StringBuilder();

        // Pads to two digits; 100 hours or more still shows all its digits.
        if (hours < 10) {
            timeBuilder.append("0");
        }

        timeBuilder.append(String.valueOf(hours));
        this.lifetimeHoursText.setText(timeBuilder.toString());

        // Empties the builder so it can be reused for the minutes.
        timeBuilder.delete(0, timeBuilder.toString().length());
        if (minutes < 10) {
            timeBuilder.append("0");
        }

        timeBuilder.append(String.valueOf(minutes));
        this.lifetimeMinutesText.setText(timeBuilder.toString());
    }

    // 更新电池图标
    private void updateBatteryIcon(int batteryLevel) {
        Drawable batteryDrawable;

        // Level 5 or below, negatives included, uses the low icon; 6 to 19 use the medium icon; 20
        // and above use the normal icon.
        if (batteryLevel <= 5) {
            // 低电量图标
            batteryDrawable = ContextCompat.getDrawable(this.activity, R.drawable.battery_level_low);
        } else if (batteryLevel > 5 && batteryLevel < 20) {
            // 中等电量图标
            batteryDrawable = ContextCompat.getDrawable(this.activity, R.drawable.battery_level_medium);
        } else {
            // 默认图标
            batteryDrawable = ContextCompat.getDrawable(this.activity, R.drawable.battery_level_normal);
        }

        // Clip区域用于电量等级
        ClipDrawable batteryIcon = new ClipDrawable(batteryDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        this.batteryImage.setImageDrawable(batteryIcon);
        // Reads back the drawable just set, which is that ClipDrawable.
        this.clipDrawable = (ClipDrawable) this.batteryImage.getDrawable();

        // 给予电量等级
        this.clipDrawable.setLevel(batteryLevel * 100);
    }

    // 替换Fragment
    private void replaceFragment(Fragment fragment, int titleResId) {
        // Unlike CardListFragment, no tag is given; the back stack entry lets a back press undo
        // this replace.
        this.activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_container, fragment)
                .addToBackStack(null)
                .commit();

        // Push before overwriting, so the stack holds the title that was showing.
        BatteryActivity.titleStack.push(BatteryActivity.currentTitle);

        BatteryActivity.currentTitle = this.activity.getString(titleResId);

        if (this.listener != null) {
            this.listener.onTitleChanged(this.activity.getString(titleResId));
        }
    }

    // 网格项点击
    @Override 
    public final void onGridClick(int position) {
        // Positions map to: 3 mode list, 2 battery usage, 1 deep saver, 0 cooler. Other positions
        // do nothing.
        if (position == 3) {
            // BatteryMode
            replaceFragment(new ModeListFragment(), R.string.title_mode);
            // An analytics page-end event is sent after each navigation.
            AnalyticsApi.onPageEnd(this.activity, "battery_home_mode");
        } else if (position == 2) {
            // 应用排行
            try {
                // Only this one brand and model pair gets the vendor power manager component.
                if (TextUtils.equals("HONOR", Build.BRAND) &&
                        TextUtils.equals("BLN-AL10", Build.MODEL)) {
                    ActivityLauncher.launch(this.activity, new ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"
                    ));
                    // This return also skips the analytics event sent on the system-screen path.
                    return;
                }
                Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started without a request code, unlike the CardListFragment path.
                startActivity(intent);
                AnalyticsApi.onPageEnd(this.activity, "battery_home_ranking");
            } catch (Exception e) {
                // Failures such as ActivityNotFoundException are caught and only printed.
                e.printStackTrace();
            }
        } else if (position != 0) {
            if (position == 1) {
                // 深度省电
                replaceFragment(new BatteryUsageFragment(), R.string.title_deep_saver);
                AnalyticsApi.onPageEnd(this.activity, "battery_home_deepsaver");
            }
        } else {
            // 手机降温
            replaceFragment(new CoolerFragment(), R.string.title_cooler);
            AnalyticsApi.onPageEnd(this.activity, "battery_home_cooler");
        }
    }

    // 加速按钮点击
    @Override
    public final void onClick(View view) {
        // The boost button is the only view registered with this listener, so any click opens
        // CleanFragment.
        replaceFragment(new CleanFragment(), R.string.title_boost);
        AnalyticsApi.onPageEnd(this.activity, "battery_home_boost");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        this.activity = (AppCompatActivity) getActivity();

        if (this.activity instanceof OnTitleChangeListener) {
            this.listener = (OnTitleChangeListener) this.activity;
        }

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // 获取视图引用
        this.batteryLevelText = rootView.findViewById(R.id.battery_level);
        this.temperatureText = rootView.findViewById(R.id.battery_temperature);
        this.lifetimeHoursText = rootView.findViewById(R.id.lifetime_hours);
        this.lifetimeMinutesText = rootView.findViewById(R.id.lifetime_minutes);
        this.batteryImage = rootView.findViewById(R.id.battery_image);
        this.boostButton = rootView.findViewById(R.id.boost_button);
        this.boostButton.setOnClickListener(this);

        // Shift View
        this.shiftView = rootView.findViewById(R.id.shift_view);

        // RecyclerView设置
        this.gridList = rootView.findViewById(R.id.home_grid);
        this.gridList.setNestedScrollingEnabled(false);
        // Two columns of grid entries.
        this.gridList.setLayoutManager(new GridLayoutManager(this.activity, 2));

        // 创建适配器和监听器
        this.adapter = new GridItemAdapter(this.activity);
        this.adapter.setClickListener(this);
        this.gridList.setAdapter(this.adapter);

        // 更新广播接收器
        this.receiver = new BatteryChangeReceiver(this);

        // 是否播放Shift View
        if (getActivity().getIntent() != null &&
                getActivity().getIntent().getBooleanExtra("SHOULD_PLAY_SHIFTING_VIEW", false)) {
            // The shift view appears only when the launching intent asks for it.
            this.shiftView.setVisibility(View.VISIBLE);

            Drawable shiftIcon = ContextCompat.getDrawable(this.activity, R.drawable.battery_shift);
            // Wraps the icon so ShiftRunnable can animate it by changing the clip level.
            this.shiftDrawable = new CapsuleClipDrawable(shiftIcon);
            
            if (Build.VERSION.SDK_INT <= 15) {
                // On API 15 and below, the software layer type is set on the view before the clip
                // drawable is attached.
                this.shiftView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            this.shiftView.setImageDrawable(this.shiftDrawable);

            // 1秒后开始动画
            this.shiftView.postDelayed(this.shiftRunnable, 1000L);
        }

        return rootView;
    }

    @Override
    public final void onResume() {
        // onStop后接收器已被置空，需重新创建
        if (this.receiver == null) {
            this.receiver = new BatteryChangeReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        // Same action string that CardListFragment sends after a clean result.
        filter.addAction("com.calvetec.fragment.mObservedReceiver");
        // From API 33 a receiver of the app's own broadcasts must be registered as not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            this.activity.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.activity.registerReceiver(this.receiver, filter);
        }

        // 后台校正附加时长
        new Thread(new CleanCheckRunnable(this)).start();

        // 更新电池信息
        updateBatteryInfo(this.activity);

        // super.onResume runs only after registration and the refresh are done.
        super.onResume();
    }

    @Override
    public final void onStop() {
        // The null check stops a second unregister, which would throw IllegalArgumentException.
        if (this.receiver != null) {
            this.activity.unregisterReceiver(this.receiver);
            // Clearing the field tells onResume to build a new receiver.
            this.receiver = null;
        }
        super.onStop();
    }
}
