/*
 * Checks the file list that FileViewActivity shows against real files written under Robolectric's
 * external storage directory. Each test writes files with make, then start builds the activity,
 * takes its first fragment, and lets 200 ms of looper time pass before the list is read. names and
 * clickRow read and drive the list through the fragment's adapter and listView. Preferences
 * written before a second start change which files are listed and their order.
 */
package com.calvetec.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvetec.activities.FileViewActivity;
import com.calvetec.filebrowser.FileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FileListFragmentTest {

    private static void make(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        // Creates missing parent folders, so paths such as Docs/a.txt work on a fresh storage
        // directory.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes size zero bytes, so the file's length equals size, which the size sort below
            // depends on.
            out.write(new byte[size]);
        }
    }

    private FileViewActivity activity;
    private FileListFragment fragment;

    private void start() {
        activity = Robolectric.buildActivity(FileViewActivity.class).setup().get();
        // The first fragment in the manager is taken to be the list; start must run before any
        // helper that reads fragment.
        fragment = (FileListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            names.append(fragment.adapter.getItem(i).name).append(' ');
        }
        return names.toString().trim();
    }

    private void clickRow(int position) {
        ListView list = fragment.listView;
        // No row view is passed, and the position doubles as the item id.
        list.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void listsFolderSortedWithHiddenFilesAsSet() throws Exception {
        make("b.txt", 2);
        make(".secret", 1);
        make("Docs/a.txt", 1);
        make("a.txt", 1);
        start();
        // With default settings .secret is left out and the folder comes before the files, which
        // follow in name order.
        assertEquals("Docs a.txt b.txt", names());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("showDotAndHiddenFiles", true).putString("SortMethod", "size").commit();
        start();
        // The folder still leads, then b.txt at 2 bytes ahead of the 1-byte files, with .secret
        // listed before a.txt.
        assertEquals("Docs b.txt .secret a.txt", names());
    }

    @Test
    public void entersFolderAndGoesBackByBreadcrumb() throws Exception {
        make("Docs/inner.txt", 1);
        make("top.txt", 1);
        start();
        // Item 1 is top.txt, since Docs sorts first at 0.
        activity.startSelection(fragment.adapter.getItem(1));
        assertNotNull(activity.getActionMode());

        clickRow(0);
        assertEquals("inner.txt", names());
        assertNull(activity.getActionMode()); // entering a folder ends the selection

        ViewGroup crumbs = (ViewGroup) fragment.findView(com.calvetec.battery.R.id.aF);
        // Clicking the next-to-last child of this container brings back the top-level listing.
        crumbs.getChildAt(crumbs.getChildCount() - 2).performClick();
        idle();
        assertEquals("Docs top.txt", names());
    }

    @Test
    public void openingFileSendsViewIntent() throws Exception {
        make("song.mp3", 10);
        start();
        // song.mp3 is the only entry, so row 0 opens it.
        clickRow(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("audio/mpeg", intent.getType());
        // The file reaches the viewer through a content URI, not a file path.
        assertEquals("content", intent.getData().getScheme());
    }
}
