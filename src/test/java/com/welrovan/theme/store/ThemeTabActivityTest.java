/*
 * Covers the store tab and its adapter under Robolectric. The first test serves a one-theme config
 * from a local ThemeServer, points the default preferences at it, and checks that the latest grid
 * shows the theme, that a like tap raises and a second tap lowers the count both locally and on
 * the server, and that tapping the preview opens ThemeDownloadActivity with the theme attached.
 * The second test, under native graphics, checks that ThemeStoreAdapter shows an item's local
 * preview file by reading a pixel back.
 */
package com.welrovan.theme.store;

import static com.welrovan.theme.store.ThemeDownloadActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.server.ThemeServer;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.util.WallpaperFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThemeTabActivityTest {

    @Test
    public void storeListsServedThemesAndCountsLikes() throws Exception {
        WallpaperFileUtils.init();
        File served = Files.createTempDirectory("served").toFile();
        final ThemeServer server = new ThemeServer(served);
        // One theme named "Blue" with a like count of 3 and empty preview and category lists.
        String config = "{\"themes\":[{\"theme_name\":\"Blue\",\"theme_id\":7,\"theme_like\":3,"
                + "\"theme_preview\":[],\"category_name\":[],\"zip_url\":\"" + server.url() + "blue.zip\"}]}";
        Files.write(new File(served, "theme_config.json").toPath(), config.getBytes("UTF-8"));
        // Points the store at the local config and vote URLs; commit() writes synchronously, so
        // the values are in place before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("theme_config_url", server.url() + "theme_config.json")
                .putString("upvote_url", server.url() + "upvote/get_upvote.php").commit();
        // This class has no @After, so the finally block stops the server even when an assertion
        // fails.
        try {
            final Activity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
            final GridView grid = activity.findViewById(R.id.theme_latest_grid);
            // The list loads asynchronously, so this waits for both a grid child and the title
            // view to exist.
            waitFor(() -> grid.getChildCount() > 0 && activity.findViewById(R.id.theme_title) != null);
            assertEquals("Blue", ((TextView) activity.findViewById(R.id.theme_title)).getText().toString());

            // First tap: 3 becomes 4 on screen and in the stored count, the theme is stored as
            // liked, and the server records one vote.
            activity.findViewById(R.id.like_area).performClick();
            assertEquals("4", ((TextView) activity.findViewById(R.id.like_num)).getText().toString());
            assertTrue(ThemeIconLoader.getThemeIsLike(activity, "Blue"));
            assertEquals(4, ThemeIconLoader.getThemeLikeNum(activity, "Blue", 0));
            waitFor(() -> server.votes("Blue") == 1);

            // Second tap undoes the like: the stored count drops back from 4 to 3 and the server
            // count to 0.
            activity.findViewById(R.id.like_area).performClick();
            assertEquals(3, ThemeIconLoader.getThemeLikeNum(activity, "Blue", 0));
            waitFor(() -> server.votes("Blue") == 0);

            // The started intent must target ThemeDownloadActivity and carry the serialized theme
            // under "theme_data".
            activity.findViewById(R.id.theme_preview).performClick();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(ThemeDownloadActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Blue", ((com.welrovan.theme.store.bean.ThemeInfo) next.getSerializableExtra("theme_data")).name);
        } finally {
            server.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void installedThemeShowsItsLocalPreviewFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set up before the adapter is created.
        ScreenConfig.init(activity);
        ThemeInfo item = new ThemeInfo();
        item.name = "Native";
        item.packageName = "com.oro.launcher.Native";
        // previewPath points at a 40x70 all-red PNG written by WallpaperSetActivityTest.image.
        item.previewPath = WallpaperSetActivityTest.image("native.png", 40, 70, Color.RED).getPath();
        ThemeStoreAdapter adapter = new ThemeStoreAdapter(activity, new ArrayList<>(Collections.singletonList(item)));
        ImageView preview = adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.theme_preview);
        // A red pixel at (0, 0) shows the local file itself was decoded into the ImageView.
        assertEquals(Color.RED, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
