/*
 * Checks the junk scan and clean flow of TrashScanFragment on Robolectric external storage filled
 * with files of chosen sizes, plus fake installed apps. Tests create the files and packages, start
 * CleanJunkActivity, and poll until the fragment's adapter exists. They then read the group and
 * child lists, click child rows to change what is checked, confirm the clean through its dialog,
 * and poll again until a freed size appears. Group 1 holds the small temporary and log files,
 * group 2 holds APKs, group 3 holds big media, and from index 4 on each app with a cache gets its
 * own group.
 */
package com.calvetec.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.calvetec.activities.CleanJunkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrashScanFragmentTest {

    /**
     * Creates a file of exactly size bytes under external storage, making the parent folders
     * first; setLength sets the length without writing any data.
     */
    private static File make(String path, long size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(size);
        }
        return f;
    }

    /**
     * Registers a package with a readable label in the shadow package manager, so cache folders
     * under Android/data can be matched to an app name.
     */
    private static void install(String pkg, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(pi);
    }

    /**
     * Polls at most 200 times. Each round sleeps 50 ms of real time so work off the main thread
     * can progress, then advances the main looper by 50 ms. Polling stops once the adapter exists
     * and, when untilCleaned is set, once freedSize is non-zero. The last 100 ms idle runs any
     * posts made during the final round.
     */
    private static void settle(TrashScanFragment f, boolean untilCleaned) throws Exception {
        for (int i = 0; i < 200 && (f.trashAdapter == null || (untilCleaned && f.freedSize == 0L)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static TrashScanFragment start() throws Exception {
        CleanJunkActivity activity = Robolectric.buildActivity(CleanJunkActivity.class).setup().get();
        // The scan fragment is the activity's first fragment.
        TrashScanFragment f = (TrashScanFragment) activity.getSupportFragmentManager().getFragments().get(0);
        settle(f, false);
        return f;
    }

    /** Junk of each kind is found, grouped and sized; the checked rows are deleted and the freed size shown. */
    @Test
    public void scanGroupsAndCleansCheckedJunk() throws Exception {
        install("com.android.chrome", "Chrome");
        install("com.whatsapp", "WhatsApp");
        File small = make("Android/data/com.android.chrome/cache/img", 3000);
        File large = make("Android/data/com.whatsapp/cache/a", 9000);
        File tmp = make("x/a.tmp", 100);
        File log = make("x/b.log", 200);
        File apk = make("Download/old.apk", 5000);
        File big = make("Movies/trip.mp4", 20L * 1024 * 1024);
        File keep = make("Music/song.mp3", 1000);

        TrashScanFragment f = start();

        // The .tmp and .log files add up to 100 + 200 = 300, and the mp3 belongs to no group.
        assertEquals(300L, f.groupItems.get(1).get("group").size);
        assertEquals(5000L, f.groupItems.get(2).get("group").size);
        assertEquals(20L * 1024 * 1024, f.groupItems.get(3).get("group").size);
        // other apps' caches: larger group first, each paired with its own rows
        assertEquals("WhatsApp", f.groupItems.get(4).get("group").title);
        assertEquals(9000L, f.groupItems.get(4).get("group").size);
        assertEquals("com.whatsapp", f.childrenLists.get(4).get(0).get("otherCache").getGroup().getPackageName());
        assertEquals("Chrome", f.groupItems.get(5).get("group").title);
        // The static total counts only checked rows, so at the start it holds just the 300 bytes
        // of group 1.
        assertEquals(300L, TrashScanFragment.junkSize); // junk files are checked by default

        ExpandableListView list = f.expandableList;
        // Child views are built through the adapter with no convertView and clicked as the list
        // would click them.
        f.trashAdapter.getChildView(2, 0, false, null, list).performClick(); // check the APK
        assertTrue(f.trashAdapter.groupChecked[2]); // its only row is checked, so the group is
        f.trashAdapter.getChildView(4, 0, false, null, list).performClick(); // check WhatsApp's cache
        // Checking the APK and WhatsApp rows gives 300 + 5000 + 9000 = 14300.
        assertEquals(300L + 5000L + 9000L, TrashScanFragment.junkSize);

        f.cleanButton.performClick();
        // The clean button only opens a confirm dialog; R.id.I inside it starts the deletion.
        ShadowDialog.getLatestDialog().findViewById(com.calvetec.battery.R.id.I).performClick();
        settle(f, true);

        assertFalse(tmp.exists());
        assertFalse(log.exists());
        assertFalse(apk.exists());
        assertFalse(large.exists());
        // Unchecked rows, and files outside every group, must survive the clean.
        assertTrue(small.exists());
        assertTrue(big.exists());
        assertTrue(keep.exists());
        assertEquals(14300L, f.freedSize);
        // 14300 / 1024 is about 13.96, which is shown with one decimal as 14.0K.
        assertEquals("14.0K freed", f.scanningText.getText().toString());
        assertFalse(f.cleanButton.isEnabled());
    }

    /** Sizes more than 2 GB apart still sort largest first. */
    @Test
    public void hugeFilesAndCachesSortLargestFirst() throws Exception {
        install("com.android.chrome", "Chrome");
        install("com.whatsapp", "WhatsApp");
        // 3L << 30 is 3 GiB, which is beyond Integer.MAX_VALUE, so the sort order is checked for
        // sizes outside the int range.
        make("Android/data/com.android.chrome/cache/img", 3L << 30);
        make("Android/data/com.whatsapp/cache/a", 9000);
        make("Movies/trip.mp4", 20L * 1024 * 1024);
        make("Movies/film.mkv", 3L << 30);

        TrashScanFragment f = start();

        // The 3 GiB film must come before the 20 MiB video, and Chrome's 3 GiB cache must come
        // before WhatsApp's 9000 bytes.
        assertEquals("film.mkv", f.childrenLists.get(3).get(0).get("big").getLabel());
        assertEquals("Chrome", f.groupItems.get(4).get("group").title);
        assertEquals("com.android.chrome", f.childrenLists.get(4).get(0).get("otherCache").getGroup().getPackageName());
    }

    @Test
    public void emptyDeviceHasNothingToClean() throws Exception {
        TrashScanFragment f = start();

        for (int g = 0; g < 4; g++) {
            assertEquals(0L, f.groupItems.get(g).get("group").size);
        }
        // With no app caches, only the four fixed groups exist.
        assertEquals(4, f.groupItems.size());
        // a header row of the cache group reused for another group shows its row again
        View cacheRow = f.trashAdapter.getGroupView(0, false, null, f.expandableList);
        // Passing group 0's row as convertView imitates list recycling.
        View row = f.trashAdapter.getGroupView(1, false, cacheRow, f.expandableList);
        assertEquals(View.VISIBLE, row.findViewById(com.calvetec.battery.R.id.aC).getVisibility());
        assertEquals("0", f.totalSizeText.getText().toString());
        assertFalse(f.cleanButton.isEnabled());
    }
}
