/*
 * Drives the theme download screen under Robolectric against a local ThemeServer that serves files
 * from a temporary folder. A successful download is expected to unpack into a folder named after
 * the theme, appear at the end of the mine theme list, and be applied by a second tap. A missing
 * or non-zip download must leave neither archive nor folder behind. An already installed theme
 * with a space in its name must set its wallpaper, and ZipExtractTask must refuse an archive with
 * an escaping entry and unpack a percent-encoded folder name under its decoded name. setUp gives
 * each test a fresh served folder and server, and tearDown stops that server; the static helpers
 * zip and waitFor are shared with ThemeTabActivityTest.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.server.ThemeServer;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.WallpaperFileUtils;
import com.welrovan.theme.store.util.ZipExtractTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadActivityTest {

    private ThemeServer server;
    /**
     * Folder the server serves from; tests drop zips or junk files here under the names the
     * activity will request.
     */
    private File served;

    @Before
    public void setUp() throws Exception {
        // Runs before the server and any activity are created in every test.
        WallpaperFileUtils.init();
        served = Files.createTempDirectory("served").toFile();
        server = new ThemeServer(served);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each entry's content is its own name in UTF-8, so no entry is empty; names are written
     * verbatim, so a "../" name stays in the archive as given.
     */
    static void zip(File file, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
    }

    /**
     * Polls up to 200 times, sleeping 25 ms and then idling the main looper each round, so results
     * posted from background work get delivered; that is about 5 s at most. The final call fails
     * the test if the condition still does not hold.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    /**
     * The package name repeats the theme name with its space; setup() takes the activity through
     * create, start and resume before the button is read.
     */
    private ThemeDownloadActivity open(String zipName) {
        ThemeInfo theme = new ThemeInfo();
        theme.name = "Blue Sky";
        theme.packageName = "com.welrovan.theme.Blue Sky";
        theme.zipUrl = server.url() + zipName;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDownloadActivity.class);
        intent.putExtra("theme_data", theme);
        return Robolectric.buildActivity(ThemeDownloadActivity.class, intent).setup().get();
    }

    @Test
    public void downloadsExtractsListsAndAppliesTheme() throws Exception {
        zip(new File(served, "blue.zip"), "icon_pack_cfg.xml", "preview.png");
        // Local config listing the same theme and zip URL, placed in the themes folder before the
        // activity opens.
        String config = "{\"themes\":[{\"theme_name\":\"Blue Sky\",\"theme_id\":7,\"theme_like\":3,"
                + "\"theme_preview\":[\"" + server.url() + "p.png\"],\"category_name\":[\"blue\"],"
                + "\"zip_url\":\"" + server.url() + "blue.zip\"}]}";
        Files.write(new File(FileUtils.themeDir + "theme_config.json").toPath(), config.getBytes("UTF-8"));
        final ThemeDownloadActivity activity = open("blue.zip");
        final TextView button = activity.findViewById(R.id.theme_download_button);
        assertEquals("Download", button.getText().toString());

        button.performClick();
        final File folder = new File(FileUtils.themeDir + "Blue Sky");
        // The label turning to "Apply" marks the end of download and extraction; the unpacked file
        // must sit in a folder named after theme.name.
        waitFor(() -> "Apply".equals(button.getText().toString()));
        assertTrue(new File(folder, "icon_pack_cfg.xml").exists());

        // Inflated with no parent and driven through onCreate and onStart by hand; the freshly
        // installed theme is expected as the last item.
        MineThemeView mine = (MineThemeView) activity.getLayoutInflater().inflate(R.layout.mine_theme_view, null);
        mine.setApply(ThemeIconLoader.getThemePackageName(activity));
        mine.onCreate(null);
        mine.onStart();
        ThemeInfo listed = mine.items.get(mine.items.size() - 1);
        assertEquals("com.welrovan.theme.Blue Sky", listed.packageName);

        // Second tap on the same button applies the theme; idling the main looper delivers the
        // work it posts.
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.welrovan.theme.Blue Sky", ThemeIconLoader.getThemePackageName(activity));
        assertEquals("Blue Sky", ThemeIconLoader.getThemeFileName(activity));
        // The item already held by the mine view is expected to be marked applied, so the apply
        // reaches that view's list.
        assertTrue(listed.isApplied);
        assertEquals("Applied", button.getText().toString());
    }

    @Test
    public void failedDownloadLeavesNoTheme() throws Exception {
        final ThemeDownloadActivity activity = open("missing.zip");
        final TextView button = activity.findViewById(R.id.theme_download_button);
        button.performClick();
        // The button becoming enabled again marks the end of the failed attempt.
        waitFor(() -> button.isEnabled());
        assertEquals("Download", button.getText().toString());
        // Neither a partial archive, checked under the percent-encoded file name, nor an
        // extraction folder may remain.
        assertFalse(new File(FileUtils.themeDir + "Blue%20Sky.zip").exists());
        assertFalse(new File(FileUtils.themeDir + "Blue Sky").exists());

        // A download that is no zip is not installed either.
        Files.write(new File(served, "missing.zip").toPath(), "not a zip".getBytes("UTF-8"));
        // Retries on the same activity now that the served file exists but holds plain text.
        button.performClick();
        waitFor(() -> button.isEnabled());
        assertEquals("Download", button.getText().toString());
        assertFalse(new File(FileUtils.themeDir + "Blue Sky").exists());
    }

    @Test
    public void installedThemeNamedWithASpaceAppliesItsWallpaper() throws Exception {
        // The theme folder and its 40x70 JPEG are created directly and nothing is served, so the
        // single tap must set the system wallpaper from the installed files.
        File folder = new File(FileUtils.themeDir + "Blue Sky");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "wallpaper.jpg"))) {
            Bitmap.createBitmap(40, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ThemeDownloadActivity activity = open("blue.zip");
        activity.findViewById(R.id.theme_download_button).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        waitFor(() -> Shadows.shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
    }

    @Test
    public void zipExtractRefusesEscapingEntriesAndRenamesEncodedFolder() throws Exception {
        // A bare Activity is enough as the context ZipExtractTask needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File root = Files.createTempDirectory("themes").toFile();
        File evil = new File(root, "evil.zip");
        zip(evil, "../escaped.txt", "inside.txt");
        new ZipExtractTask(evil.getPath(), new File(root, "Evil").getPath(), activity).execute();
        File good = new File(root, "good.zip");
        zip(good, "a/inside.txt");
        new ZipExtractTask(good.getPath(), new File(root, "Red%20Sun").getPath(), activity).execute();
        waitFor(() -> new File(root, "Red Sun/a/inside.txt").exists());
        // Nothing may appear above root, and Evil/inside.txt must be absent too, so the whole
        // archive is refused rather than only its bad entry.
        assertFalse(new File(root, "escaped.txt").exists());
        assertFalse(new File(root, "Evil/inside.txt").exists());
        // The percent-encoded target name must not remain; the files land in "Red Sun".
        assertFalse(new File(root, "Red%20Sun").exists());
    }
}
