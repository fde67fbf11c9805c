/*
 * Tests MineTabActivity, whose ViewPager holds the theme, icon pack and wallpaper pages and opens
 * on the page given by the EXTRA_CURRENT_THEME extra. setUp writes a "Blue" theme folder and
 * theme_config.json under FileUtils.themeDir, plus sea.jpg and its thumbnail under
 * WallpaperFileUtils.baseDir. The tests click grid items and confirm the applied package through
 * ThemeIconLoader.getThemePackageName. On the wallpaper page they delete an entry and follow the
 * image-picking flow to WallpaperSetActivity.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.ThemePickerTest;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.WallpaperFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MineTabActivityTest {

    /**
     * These are kept as fields so that the delete test can check that both the image and its
     * thumbnail are gone.
     */
    private File wallpaper;
    private File thumb;

    @Before
    public void setUp() throws Exception {
        // init runs before baseDir is used to build the wallpaper paths below.
        WallpaperFileUtils.init();
        new File(FileUtils.themeDir + "Blue").mkdirs();
        // The config lists one theme, "Blue", with a preview, a category and a zip URL, matching
        // the folder created above.
        Files.write(new File(FileUtils.themeDir + "theme_config.json").toPath(),
                "{\"themes\":[{\"theme_name\":\"Blue\",\"theme_preview\":[\"p.png\"],\"category_name\":[\"c\"],\"zip_url\":\"z\"}]}".getBytes("UTF-8"));
        wallpaper = new File(WallpaperFileUtils.baseDir + "sea.jpg");
        thumb = new File(WallpaperFileUtils.baseDir + "thumb/sea.png");
        // One byte is enough, because only the existence of these files matters.
        Files.write(wallpaper.toPath(), new byte[]{1});
        Files.write(thumb.toPath(), new byte[]{1});
    }

    private MineTabActivity start(int tab) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The icon pack is registered on the package manager before MineTabActivity starts, so the
        // icon pack page can list it.
        ThemePickerTest.installIconPack(host, "org.example.iconpack");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineTabActivity.class);
        intent.putExtra("EXTRA_CURRENT_THEME", tab);
        return Robolectric.buildActivity(MineTabActivity.class, intent).setup().get();
    }

    @Test
    public void opensIconPackTabAndAppliesAPack() throws Exception {
        MineTabActivity activity = start(1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        MineIconPackView packs = (MineIconPackView) activity.iconPackView;
        assertEquals("org.example.iconpack", packs.items.get(0).packageName);

        GridView grid = packs.findViewById(R.id.theme_grid);
        // Clicking the first grid item applies it; idling lets the work the click posts finish
        // before the checks.
        grid.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("org.example.iconpack", ThemeIconLoader.getThemePackageName(activity));
        assertTrue(packs.items.get(0).isApplied);
    }

    @Test
    public void listsThemeFolderAndAppliesABuiltInTheme() throws Exception {
        MineTabActivity activity = start(0);
        MineThemeView themes = (MineThemeView) activity.themeView;
        // Blue, read from the theme folder, is the last entry, after the entries listed before it.
        assertEquals("Blue", themes.items.get(themes.items.size() - 1).name);

        GridView grid = themes.findViewById(R.id.theme_grid);
        // positionByPackage gives each theme's grid position, so the built-in theme is looked up
        // rather than assumed.
        int nativePosition = themes.positionByPackage.get("com.oro.launcher.Native");
        grid.performItemClick(null, nativePosition, nativePosition);
        ShadowLooper.idleMainLooper();
        assertEquals("com.oro.launcher.Native", ThemeIconLoader.getThemePackageName(activity));
        assertTrue(themes.items.get(nativePosition).isApplied);
        assertFalse(themes.items.get(0).isApplied);
    }

    @Test
    public void themeEntriesWithoutPreviewsOrCategoriesAreListed() throws Exception {
        new File(FileUtils.themeDir + "Green").mkdirs();
        // One entry has no preview or category arrays and the other has empty ones; both are still
        // listed, keyed as "com.welrovan.theme." plus the theme name.
        Files.write(new File(FileUtils.themeDir + "theme_config.json").toPath(),
                "{\"themes\":[{\"theme_name\":\"Green\"},{\"theme_name\":\"Blue\",\"theme_preview\":[],\"category_name\":[]}]}".getBytes("UTF-8"));
        MineThemeView themes = (MineThemeView) start(0).themeView;
        assertTrue(themes.positionByPackage.containsKey("com.welrovan.theme.Green"));
        assertTrue(themes.positionByPackage.containsKey("com.welrovan.theme.Blue"));
    }

    @Test
    public void savedWallpaperIsListedAndDeleted() throws Exception {
        MineTabActivity activity = start(2);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The wallpaper page is taken from the pager's adapter through instantiateItem, because it
        // is not the page currently shown.
        MineWallpaperView wallpapers = (MineWallpaperView) ((ThemePagerAdapter) pager.getAdapter()).instantiateItem(pager, 2);
        GridView grid = wallpapers.findViewById(R.id.N);
        // There are two items: item 0 starts the image picker, as the click below shows, and item
        // 1 is the saved sea.jpg.
        assertEquals(2, grid.getAdapter().getCount());

        // A long click on item 1 opens a confirm dialog, and its positive button deletes both the
        // image and its thumbnail, leaving one item.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(1, null, grid), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(wallpaper.exists());
        assertFalse(thumb.exists());
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        assertEquals("android.intent.action.OPEN_DOCUMENT", Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
        // Request code 1 with RESULT_OK passes the picked URI on to WallpaperSetActivity as its
        // data.
        wallpapers.onActivityResult(1, Activity.RESULT_OK, picked);
        Intent set = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(picked.getData(), set.getData());

        // Several picked images arrive as clip data; the first goes on.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://media/external/images/media/2"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/3")));
        Intent several = new Intent();
        several.setClipData(clip);
        wallpapers.onActivityResult(1, Activity.RESULT_OK, several);
        assertEquals(clip.getItemAt(0).getUri(), Shadows.shadowOf(activity).getNextStartedActivity().getData());
    }
}
