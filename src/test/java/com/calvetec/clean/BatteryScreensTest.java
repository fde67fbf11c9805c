/*
 * Drives BatteryActivity under Robolectric on a fixed 411 by 731 dp screen, feeding it battery
 * state through sticky broadcasts and fake running apps through the shadow package and activity
 * managers. The static helpers send input or tap a view and then advance the main looper. The
 * waitFor and stoppedPackage loops alternate short real sleeps with looper idling, so work done
 * off the main thread can finish before anything is asserted. Results are read from on-screen
 * text, fragment fields, the preference keys add_clean_lifetime and add_advanced_time, and the
 * intents the shadow activity records.
 */
package com.calvetec.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.activities.CleanJunkActivity;
import com.calvetec.battery.BatteryActivity;
import com.calvetec.battery.R;
import com.calvetec.mode.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Battery home, boost, result cards, deep saver and cooler, started from BatteryActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class BatteryScreensTest {
    /**
     * Robolectric resets the application between tests, so preferences and shadow state written by
     * one test do not reach the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scale is fixed at 100, so level is already a percentage; temperature is in tenths of a
     * degree, as BatteryManager reports it.
     */
    static void sendBattery(Context context, int level, int tenthsOfDegree) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree);
        // A sticky broadcast is kept after delivery, so a receiver registered later, such as the
        // activity's during setup, still gets this latest state.
        context.sendStickyBroadcast(battery);
        // Runs the receivers now, so the screen already shows the new values when the call
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BatteryActivity start(Context context, int level) {
        // 315 tenths, that is 31.5 degrees.
        return start(context, level, 315);
    }

    /** Installs user apps whose services run, so the running-app list holds them. */
    static void installRunning(Context context, String... packages) {
        // Collected first and set in one call after the loop, because setServices replaces the
        // whole list rather than adding to it.
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            // The process is named after the package so each service can be matched back to its
            // installed app.
            service.process = pkg;
            service.service = new ComponentName(pkg, pkg + ".Sync");
            services.add(service);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    static <T extends Fragment> T waitFor(BatteryActivity activity, Class<T> type) throws InterruptedException {
        // Up to 300 rounds of 50 ms of looper time, about 15 simulated seconds; the 2 ms real
        // sleep lets background threads move on between rounds.
        for (int i = 0; i < 300; i++) {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
            // A fragment that is attached but not yet resumed is skipped, so callers only get one
            // whose view and lifecycle are ready.
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        fail("no " + type.getSimpleName());
        // Never reached, because fail throws; it is there only so the method compiles.
        return null;
    }

    /** The package last stopped, once the background work has stopped one. */
    static String stoppedPackage(Context context) throws InterruptedException {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Polls for up to about 5 seconds of real time and returns null if no package was ever
        // stopped.
        for (int i = 0; i < 500 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(am).getBackgroundPackage();
    }

    static void tap(View view) {
        view.performClick();
        // 300 ms of looper time lets delayed posts and short animations started by the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void tapGrid(BatteryActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.home_grid);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen.
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsBatteryFromBroadcastAndEstimatesTimeLeft() {
        BatteryActivity activity = start(app, 42, 315);
        assertEquals("42%", text(activity.getWindow().getDecorView(), R.id.battery_level));
        // 315 tenths is 31.5 degrees, and 31 is shown, so the fraction is dropped rather than
        // rounded.
        assertEquals("31℃", text(activity.getWindow().getDecorView(), R.id.battery_temperature));
        // 15 minutes per percent above 10%: 630 minutes
        assertEquals("10", text(activity.getWindow().getDecorView(), R.id.lifetime_hours));
        // 630 minutes split as 630 / 60 = 10 hours with 30 minutes left over.
        assertEquals("30", text(activity.getWindow().getDecorView(), R.id.lifetime_minutes));

        // 9 minutes per percent at 10% or less, plus the minutes added by earlier cleans
        PrefsHelper.putInt(app, "add_clean_lifetime", 5);
        sendBattery(app, 8, 300);
        assertEquals("8%", text(activity.getWindow().getDecorView(), R.id.battery_level));
        // 8 * 9 = 72 minutes plus the 5 stored minutes gives 77, shown as 01 and 17, hours padded
        // to two digits.
        assertEquals("01", text(activity.getWindow().getDecorView(), R.id.lifetime_hours));
        assertEquals("17", text(activity.getWindow().getDecorView(), R.id.lifetime_minutes));
    }

    private static BatteryActivity start(Context context, int level, int temperature) {
        sendBattery(context, level, temperature);
        return Robolectric.buildActivity(BatteryActivity.class).setup().get();
    }

    @Test
    public void boostStopsRunningAppsThenShowsCards() throws Exception {
        installRunning(app, "com.example.music", "com.example.game");
        BatteryActivity activity = start(app, 50);
        tap(activity.findViewById(R.id.boost_button));
        // The clean screen must be reached before the result cards replace it in the same
        // container.
        waitFor(activity, CleanFragment.class);

        CardListFragment cards = waitFor(activity, CardListFragment.class);
        // The shadow keeps only the most recent stopped package, so the second installed app,
        // com.example.game, is the one expected here.
        assertEquals("com.example.game", stoppedPackage(app));
        assertEquals(4, ((RecyclerView) cards.getView().findViewById(R.id.card_list)).getAdapter().getItemCount());
        assertEquals("Result", activity.getTitle().toString());

        // Back leaves the result cards and brings the home title back.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery", activity.getTitle().toString());
    }

    @Test
    public void cardsCreditCleanedAppsAndOpenJunkClean() throws Exception {
        BatteryActivity activity = start(app, 50);
        CardListFragment cards = new CardListFragment();
        Bundle args = new Bundle();
        // The Clean argument is the number of apps taken as cleaned, which drives the minutes
        // worked out below.
        args.putInt("Clean", 8);
        cards.setArguments(args);
        // commitNow adds the fragment at once, so its view exists before idle runs its posted
        // work.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_container, cards).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // 8 apps at 15 minutes per percent: 8 * 15 / 4 = 30 minutes kept, shown doubled
        assertEquals("Battery life extended by 60 minutes", text(cards.getView(), R.id.card_summary));
        // Only the 30 kept minutes are stored, not the doubled 60 shown; this is the key the home
        // estimate adds to its time left.
        assertEquals(30, PrefsHelper.getInt(app, "add_clean_lifetime", 0));

        RecyclerView list = cards.getView().findViewById(R.id.card_list);
        // getNextStartedActivity below consumes the recorded intent, so it sees only what this tap
        // started.
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(CleanJunkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepSaverCreditsMinutesOfCheckedApps() throws Exception {
        installRunning(app, "com.example.music", "com.example.game");
        // An installed app with no running service and a styled, non-String label, so the list
        // must also take in apps that are not running and read labels that are not plain strings.
        PackageInfo styled = new PackageInfo();
        styled.packageName = "com.example.notes";
        styled.applicationInfo = new ApplicationInfo();
        styled.applicationInfo.packageName = styled.packageName;
        styled.applicationInfo.nonLocalizedLabel = new SpannableString("Notes");
        shadowOf(app.getPackageManager()).installPackage(styled);
        sendBattery(app, 50, 315);
        // The controller is kept so the activity can later be paused and resumed to make the list
        // reload.
        ActivityController<BatteryActivity> controller = Robolectric.buildActivity(BatteryActivity.class).setup();
        BatteryActivity activity = controller.get();
        tapGrid(activity, 1);
        BatteryUsageFragment saver = waitFor(activity, BatteryUsageFragment.class);
        // The list fills off the main thread; this polls for up to about 5 seconds of real time
        // until all three apps are in.
        for (int i = 0; i < 500 && saver.listAdapter.getItemCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, saver.listAdapter.getItemCount());
        // three apps share the 15 minutes: 5 each
        assertEquals(15, saver.totalMinutes);

        // reloaded with one app fewer: 8 + 7, the third app's minutes no longer counted
        shadowOf(app.getPackageManager()).deletePackage("com.example.game");
        // Resuming reloads the list with com.example.game gone.
        controller.pause().resume();
        // Polls for up to about 5 seconds until the view's text begins with 2 after the reload.
        for (int i = 0; i < 500 && !text(saver.getView(), R.id.bn).startsWith("2"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(15, saver.totalMinutes);

        tap(saver.getView().findViewById(R.id.X));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.U));
        // The app details screen is started for a result, so the credit below only comes when that
        // result is delivered.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());

        // The credit is expected even for a cancelled result, so it does not depend on the result
        // code.
        shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        // One second of looper time lets any delayed work after the result run before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(15, PrefsHelper.getInt(app, "add_advanced_time", 0));
        assertEquals(View.VISIBLE, saver.getView().findViewById(R.id.F).getVisibility());
    }

    @Test
    public void coolerStopsRunningAppsAndShowsItsResult() throws Exception {
        installRunning(app, "com.example.game");
        BatteryActivity activity = start(app, 50);
        // Grid position 0 opens the cooler, which goes to the result cards without a wait for the
        // clean screen.
        tapGrid(activity, 0);
        CardListFragment cards = waitFor(activity, CardListFragment.class);
        assertTrue(text(cards.getView(), R.id.card_summary).startsWith("Cooled down"));
        assertEquals("com.example.game", stoppedPackage(app));
    }
}
