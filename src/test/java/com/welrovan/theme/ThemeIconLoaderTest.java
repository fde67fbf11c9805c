/*
 * Tests ThemeIconLoader.setThemePackage on three kinds of theme. The first is the built-in
 * "com.oro.launcher.Native". The second is an installed package with no appfilter, which must
 * throw. The third is a package installed with ApkInstaller from a temporary folder, loaded after
 * a downloaded theme whose art lies under FileUtils.themeDir and which is selected by the
 * theme_file_name preference. getDrawableName maps a component string to a drawable name, or
 * returns null. getIconBackgroundDrawable returns art from the current theme.
 */
package com.welrovan.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.welrovan.theme.store.util.FileUtils;

import launcher.mi.launcher.ApkInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ThemeIconLoaderTest {

    /**
     * Matches the form of ComponentName.toString(), which the appfilter items are keyed by.
     */
    private static final String DIALER = "ComponentInfo{com.android.dialer/com.android.dialer.DialtactsActivity}";

    @Test
    public void builtInThemeMapsComponentsFromItsAppfilter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThemeIconLoader loader = new ThemeIconLoader(true);
        loader.setThemePackage(context, "com.oro.launcher.Native");

        assertEquals("appfilter_android_l", loader.getAppFilter());
        assertEquals("theme_icon_phone", loader.getDrawableName(DIALER));
        // A component that the appfilter does not list gets null, not a default name.
        assertNull(loader.getDrawableName("ComponentInfo{com.unknown/com.unknown.Main}"));
        assertEquals(0.8f, loader.getScale(), 0.001f);
        assertNotNull(loader.getIconBackgroundDrawable("com.android.dialer"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void iconPackWithoutAppfilterFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.iconpack";
        // The shadow package has a name but no resources, so no appfilter can be found in it.
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        ThemeIconLoader loader = new ThemeIconLoader(true);
        loader.setThemePackage(context, "org.example.iconpack");
    }

    @Test
    public void aSecondThemeKeepsNoArtOfTheFirstAndAFailingTagIsSkipped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Builds an unpacked package: a manifest, plus res/xml/appfilter.xml with an empty
        // iconmask, an iconback naming "zipart", and one item mapping the dialer to "mail".
        Path pack = Files.createTempDirectory("pack");
        Files.write(pack.resolve("AndroidManifest.xml"), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" "
                + "package=\"org.example.masks\"><application android:label=\"Masks\" /></manifest>").getBytes());
        Files.createDirectories(pack.resolve("res/xml"));
        Files.write(pack.resolve("res/xml/appfilter.xml"), ("<resources><iconmask /><iconback img1=\"zipart\" />"
                + "<item component=\"" + DIALER + "\" drawable=\"mail\" /></resources>").getBytes());
        ApkInstaller.install(pack.toString());
        // With theme_file_name set to "zt", the downloaded theme "theme.downloaded.zt" takes its
        // art from the "zt" folder, where zipart.png is copied from a test resource.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme_file_name", "zt").commit();
        File art = new File(FileUtils.themeDir + "zt/zipart.png");
        art.getParentFile().mkdirs();
        Files.write(art.toPath(), Files.readAllBytes(new File("src/test/resources/iconpack/res/drawable/mail.png").toPath()));

        ThemeIconLoader loader = new ThemeIconLoader(true);
        loader.setThemePackage(context, "theme.downloaded.zt");
        assertNotNull(loader.getIconBackgroundDrawable("com.android.dialer"));
        // The masks package names "zipart" as its iconback but does not contain it, so no
        // background is returned, and none is kept from the first theme, while the item after that
        // tag still maps.
        loader.setThemePackage(context, "org.example.masks");
        assertEquals("mail", loader.getDrawableName(DIALER));
        assertNull(loader.getIconBackgroundDrawable("com.android.dialer"));
        // With a null bitmap, clipBitmap returns null.
        assertNull(ThemeIconLoader.clipBitmap(context, null, null, null, 1.0f));
    }
}
