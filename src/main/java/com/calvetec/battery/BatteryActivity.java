/*
 * Hosts the battery saver screens in content_container and tracks their titles in static fields
 * shared with the fragments: currentTitle is the title being shown, and titleStack holds the
 * titles to restore on back. While it is alive, it also receives battery-change broadcasts and
 * turns each one into stored percent and degree values through PrefsHelper, followed by an in-app
 * refresh broadcast.
 */
package com.calvetec.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvetec.clean.HomeFragment;
import com.calvetec.clean.OnTitleChangeListener;
import com.calvetec.mode.PrefsHelper;

import java.util.Stack;

/**
 * Battery saver screen: hosts the home fragment and the screens it opens in turn, keeps their
 * titles, and stores the battery level and temperature from the system's battery broadcast.
 */
public class BatteryActivity extends AppCompatActivity implements OnTitleChangeListener {
    /** Titles of the screens below the current one; popped when going back. */
    public static Stack<String> titleStack = new Stack<>();
    /**
     * Static so that fragments such as CoolerFragment can set it before calling onTitleChanged; it
     * outlives recreation, which is why onCreate applies it again.
     */
    public static String currentTitle;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            saveBatteryStatus(context, intent);
        }
    };

    /**
     * Stores level (percent) and temperature (degrees) and tells the home screen to refresh.
     */
    static void saveBatteryStatus(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Skips broadcasts that lack a level, and a zero scale, which would divide by zero.
        // Example: level 45 with scale 50 is stored as 90 percent.
        if (level < 0 || scale <= 0) {
            return;
        }
        PrefsHelper.putInt(context, "battery_level", level * 100 / scale);
        PrefsHelper.putInt(context, "battery_temperature",
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10);
        Intent refresh = new Intent("com.calvetec.fragment.mObservedReceiver");
        // Limited to this app's package, so only its own receivers get the refresh.
        refresh.setPackage(context.getPackageName());
        context.sendBroadcast(refresh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        if (savedInstanceState == null) {
            // A fresh start drops titles left in the static stack by an earlier instance.
            titleStack.clear();
            currentTitle = getString(R.string.battery_title);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_container, new HomeFragment())
                    .commit();
        }
        setTitle(currentTitle);
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last broadcast at once
        // and the values are stored without waiting for the next change.
        Intent sticky = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            saveBatteryStatus(this, sticky);
        }
    }

    @Override
    public void onTitleChanged(String title) {
        setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // A title is popped only when a fragment will be popped too, which keeps the title stack
        // in step with the back stack.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && !titleStack.isEmpty()) {
            currentTitle = titleStack.pop();
            setTitle(currentTitle);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
}
