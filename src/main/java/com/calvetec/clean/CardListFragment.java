/*
 * Shows a list of feature cards and, when arguments are given, a summary line about a cleaning or
 * cooling result. onCreateView sets the host activity and the optional title listener that
 * onCardClick later uses. A click either swaps the content container for another fragment, starts
 * the cleaning activity, or opens a system battery usage screen. With a "Clean" argument, the
 * bundle value is scaled by the stored battery level and per-percent lifetime, shown doubled, and
 * added to the persisted "add_clean_lifetime". The change is then announced by an in-app broadcast
 * that HomeFragment's receiver listens for.
 */
package com.calvetec.clean;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.activities.CleanJunkActivity;
import com.calvetec.adapter.OnCardClickListener;
import com.calvetec.adapter.RoundedIconAdapter;
import com.calvetec.battery.BatteryActivity;
import com.calvetec.battery.R;
import com.calvetec.mode.PrefsHelper;
import com.calvetec.util.ActivityLauncher;
import com.calvetec.util.AppListUtil;

/**
 * 卡片列表Fragment
 */
public final class CardListFragment extends Fragment implements OnCardClickListener {
    private RecyclerView recyclerView;
    private RoundedIconAdapter adapter;
    private AppCompatActivity activity;
    private boolean loaded = false;
    /**
     * Written only from the arguments in onCreateView; without arguments it keeps whatever the
     * layout supplies.
     */
    private TextView summaryText;
    /**
     * Stays null when the host activity does not implement OnTitleChangeListener, so every title
     * callback below is skipped.
     */
    private OnTitleChangeListener listener;

    @Override
    public final void onCardClick(int position) {
        // Position 0 opens the deep saver fragment, 1 starts the cleaning activity, 2 opens
        // battery usage, and 3 opens the mode list; any other position does nothing.
        if (position == 0) {
            // 电池使用界面
            int titleResId = R.string.title_deep_saver;
            BatteryUsageFragment usageFragment = new BatteryUsageFragment();

            // The tag "card_content" names the replacing fragment, and the back stack entry lets a
            // back press undo this replace.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_container, usageFragment, "card_content")
                    .addToBackStack(null)
                    .commit();

            // The old title must be pushed onto the shared static stack before currentTitle is
            // overwritten; in the reverse order the stack would only hold the new title.
            BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
            BatteryActivity.currentTitle = activity.getString(titleResId);

            if (this.listener != null) {
                this.listener.onTitleChanged(activity.getString(titleResId));
            }
        } else if (position == 1) {
            // 清理界面
            Intent intent = new Intent(getActivity(), CleanJunkActivity.class);
            // Request code 1; onActivityResult in this class does nothing beyond calling super.
            startActivityForResult(intent, 1);
        } else if (position == 2) {
            // 应用排行
            try {
                // True on every device except one brand and model pair; that pair goes to a vendor
                // power manager component through ActivityLauncher instead.
                if (!TextUtils.equals("HONOR", Build.BRAND) ||
                        !TextUtils.equals("BLN-AL10", Build.MODEL)) {
                    Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 2);
                    return;
                }
                ActivityLauncher.launch(activity, new ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"
                ));
            } catch (Exception e) {
                // Failures such as ActivityNotFoundException, when no activity handles the action,
                // are caught here and only printed.
                e.printStackTrace();
            }
        } else if (position == 3) {
            // BatteryMode
            int titleResId = R.string.title_mode;
            // Same pattern as position 0: replace with the "card_content" tag, push the old title,
            // set the new one, then notify the listener.
            ModeListFragment modeFragment = new ModeListFragment();

            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_container, modeFragment, "card_content")
                    .addToBackStack(null)
                    .commit();

            BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
            BatteryActivity.currentTitle = activity.getString(titleResId);

            if (this.listener != null) {
                this.listener.onTitleChanged(activity.getString(titleResId));
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

        View rootView = inflater.inflate(R.layout.fragment_card_list, container, false);
        Bundle bundle = getArguments();
        this.summaryText = rootView.findViewById(R.id.card_summary);

        if (bundle != null) {
            // 是否为清理结果
            if (bundle.containsKey("Clean")) {
                // Clean时增加的耐久Time
                int addCleanTime = bundle.getInt("Clean");
                // 当前电池电量
                int batteryLevel = PrefsHelper.getInt(this.activity, "battery_level", 0);

                // 电量不高于1%时增加1；不高于5%时最多增加4
                if (batteryLevel >= 0 && batteryLevel <= 1) {
                    // At levels 0 and 1 the bonus becomes exactly 1, whatever the bundle held; at
                    // levels 2 to 5 it is capped at 4.
                    addCleanTime = 1;
                } else if (batteryLevel <= 5 && batteryLevel > 1) {
                    if (addCleanTime >= 4) {
                        addCleanTime = 4;
                    }
                } else if (batteryLevel <= 5 || batteryLevel > 10) {
                    // 按照一般规则进行
                    long batteryLifetime = PrefsHelper.getLong(this.activity, "battery_lifetime", 15L);
                    // Reached for levels above 10 and for negative levels; levels 6 to 10 match no
                    // branch and keep the bundle value. Example: lifetime 15 and bundle 3 give
                    // 15/4 = 3, so the result is 3*15/4 = 11.
                    long calculatedTime = batteryLifetime / 4;

                    // A stored lifetime below 4 makes the quotient 0, and the bundle value is then
                    // kept unchanged.
                    if (calculatedTime < 1) {
                        addCleanTime = 1 * addCleanTime;
                    } else {
                        // The product is computed in long before dividing by 4, so it cannot
                        // overflow int before it is narrowed back.
                        addCleanTime = (int) ((long) addCleanTime * batteryLifetime / 4);
                    }
                }

                // A zero bonus, for example a bundle value of 0 at a level above 1, shows the
                // estimated remaining time instead.
                if (addCleanTime != 0) {
                    // 存在Clean项时，增加的电池Time
                    this.summaryText.setText(
                            this.activity.getResources().getString(R.string.clean_result_prefix) +
                                    " " + (addCleanTime * 2) + " " +
                                    this.activity.getResources().getString(R.string.clean_result_suffix)
                    );

                    // 将增加值累积到了累积值
                    int previousTotal = PrefsHelper.getInt(this.activity, "add_clean_lifetime", 0);
                    // Only the undoubled value is stored: a bonus of 11 is shown as 22 but adds 11
                    // to the running total.
                    addCleanTime += previousTotal;

                    // "clean_time" is the same key that CleanCheckRunnable passes to
                    // AppListUtil.isIntervalPassed before it trims this bonus.
                    AppListUtil.recordTime(this.activity, "clean_time");
                    PrefsHelper.putInt(this.activity, "add_clean_lifetime", addCleanTime);

                    // 发送广播
                    Intent intent = new Intent();
                    // The action matches the filter HomeFragment registers in onResume, and
                    // setPackage keeps delivery inside this app.
                    intent.setAction("com.calvetec.fragment.mObservedReceiver");
                    intent.setPackage(this.activity.getPackageName());
                    this.activity.sendBroadcast(intent);
                } else {
                    // 计算使用Time
                    float totalMinutes;
                    if (batteryLevel <= 10) {
                        // Below or at level 10 the default is 9 minutes per percent. Example:
                        // level 8 with no stored value gives 72 minutes plus both bonuses.
                        totalMinutes = (PrefsHelper.getLong(
                                this.activity, "battery_lifetime", 9L) * batteryLevel) +
                                (PrefsHelper.getInt(this.activity, "add_clean_lifetime", 0) +
                                PrefsHelper.getInt(this.activity, "add_advanced_time", 0));
                    } else {
                        totalMinutes = (PrefsHelper.getLong(
                                this.activity, "battery_lifetime", 15L) * batteryLevel) +
                                (PrefsHelper.getInt(this.activity, "add_clean_lifetime", 0) +
                                PrefsHelper.getInt(this.activity, "add_advanced_time", 0));
                    }

                    // Example: 750 minutes gives 750/60 = 12 hours and 750 % 60 = 30 minutes; both
                    // int casts truncate any fraction.
                    String usageText = this.activity.getResources().getString(R.string.remaining_time_prefix) +
                            " " + ((int) (totalMinutes / 60.0F)) + " " +
                            this.activity.getResources().getString(R.string.unit_hours) + " " +
                            ((int) (totalMinutes % 60.0F)) + " " +
                            this.activity.getResources().getString(R.string.unit_minutes);

                    this.summaryText.setText(usageText);
                }
            } else if (bundle.containsKey("cooler")) {
                // 降温结果
                this.summaryText.setText(this.activity.getResources().getString(R.string.cooler_result));
            }
        }

        // RecyclerView设置
        this.recyclerView = rootView.findViewById(R.id.card_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        // With nested scrolling off, the list does not start nested scrolls and moves with its
        // scrolling parent.
        this.recyclerView.setNestedScrollingEnabled(false);

        // 适配器
        this.adapter = new RoundedIconAdapter(this.activity);
        // The adapter reports clicks back to onCardClick with the card position.
        this.adapter.setClickListener(this);

        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
