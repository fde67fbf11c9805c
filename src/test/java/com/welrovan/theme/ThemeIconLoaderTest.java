package com.welrovan.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ThemeIconLoaderTest {

    private static final String DIALER = "ComponentInfo{com.android.dialer/com.android.dialer.DialtactsActivity}";

    @Test
    public void builtInThemeMapsComponentsFromItsAppfilter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThemeIconLoader loader = new ThemeIconLoader(true);
        loader.setThemePackage(context, "com.oro.launcher.Native");

        assertEquals("appfilter_android_l", loader.getAppFilter());
        assertEquals("theme_icon_phone", loader.getDrawableName(DIALER));
        assertNull(loader.getDrawableName("ComponentInfo{com.unknown/com.unknown.Main}"));
        assertEquals(0.8f, loader.getScale(), 0.001f);
        assertNotNull(loader.getIconBackgroundDrawable("com.android.dialer"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void iconPackWithoutAppfilterFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.iconpack";
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        ThemeIconLoader loader = new ThemeIconLoader(true);
        loader.setThemePackage(context, "org.example.iconpack");
    }
}
