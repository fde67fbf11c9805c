/*
 * Checks how tapping a live wallpaper tile in WallpaperAdapter applies it. For each type, the tap
 * must store the item's path in the WallpaperSetter.PREFS preferences under that type's key and
 * start ACTION_CHANGE_LIVE_WALLPAPER naming that type's service. Video items must open
 * VideoPreviewActivity until their file exists in external storage and be set after that. The ten
 * listed services must be declared as wallpaper services guarded by BIND_WALLPAPER and each create
 * an engine. Separately, HypnoClockRenderer must issue no GL call for a stored background that is
 * not an image.
 */
package com.welrovan.theme.store.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.widget.ImageView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.livewallpaper.bezierclock.BezierWallpaperService;
import com.welrovan.theme.store.livewallpaper.gradient.GradientWallpaperService;
import com.welrovan.theme.store.livewallpaper.hypnoclock.Clock2WallpaperService;
import com.welrovan.theme.store.livewallpaper.hypnoclock.HypnoClockRenderer;
import com.welrovan.theme.store.livewallpaper.particle.ParticleWallpaperServices;
import com.welrovan.theme.store.livewallpaper.space.SpaceWallpaperServices;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoPreviewActivity;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoWallpaperService;
import com.welrovan.theme.store.livewallpaper.wave.WaterRippleWallpaperService;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ01WallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ02WallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ03WallpaperServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperApplyTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh activity and an empty
     * queue of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Relative paths resolve under WallpaperFileHelper.DIR and absolute ones are used as given;
     * the assertion fails if the file already exists.
     */
    private static void touch(String path) throws Exception {
        File file = new File(path.startsWith("/") ? path : WallpaperFileHelper.DIR + File.separator + path);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
    }

    /**
     * Returns null when the key has not been stored.
     */
    private String pref(String key) {
        return activity.getSharedPreferences(WallpaperSetter.PREFS, Context.MODE_MULTI_PROCESS).getString(key, null);
    }

    /** Taps the only tile of a list that holds the item and returns the service the system was asked to preview. */
    private String tap(WallpaperItem item) {
        ArrayList<WallpaperItem> items = new ArrayList<>();
        items.add(item);
        // The tag 0 matches the index of the only item in the list.
        ImageView tile = new ImageView(activity);
        tile.setId(R.id.B);
        tile.setTag(0);
        new WallpaperAdapter(activity, items).onClick(tile);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent must be the live wallpaper change action, and the class named in its
        // component extra is returned.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        return component.getClassName();
    }

    @Test
    public void applyingEachTypeStoresWhatItsServiceReadsAndAsksForThatService() throws Exception {
        WallpaperItem space = new WallpaperItem("space", "nebula");
        // This type gets a directory, not a file, and its full path is stored, whereas the types
        // below store only getFileName.
        new File(space.getFilePath()).mkdirs();
        assertEquals(SpaceWallpaperServices.class.getName(), tap(space));
        assertEquals(space.getFilePath(), pref("pace_wallpaper_res_dir_path"));

        // Each row holds the type, the preference key its path is stored under, and the service
        // the tap must request.
        String[][] cases = {
                {"xperiaz01", "xpzria01_wallpaper_background_path", XperiaZ01WallpaperServices.class.getName()},
                {"xperiaz02", "xpzria02_wallpaper_background_path", XperiaZ02WallpaperServices.class.getName()},
                {"xperiaz03", "xpzria03_wallpaper_background_path", XperiaZ03WallpaperServices.class.getName()},
                {"hypnotic_clock", "hypnotic_clock_wallpaper_background_path", Clock2WallpaperService.class.getName()},
                {"particle", "particle_wallpaper_background_path", ParticleWallpaperServices.class.getName()},
                {"bezier_clock", "bezier_clock_wallpaper_config_path", BezierWallpaperService.class.getName()}};
        for (String[] c : cases) {
            // The "w_" prefix gives each type its own file name, and touch creates that file
            // before the tap.
            WallpaperItem item = new WallpaperItem(c[0], "w_" + c[0]);
            touch(item.getFileName());
            assertEquals(c[2], tap(item));
            assertEquals(item.getFileName(), pref(c[1]));
        }

        // This type needs two files; the primary is stored as the background path and the
        // secondary as the foreground path.
        WallpaperItem ripple = new WallpaperItem("type_water_ripple_wallpaper", "lake");
        touch(ripple.getFileName());
        touch(ripple.getSecondaryFileName());
        assertEquals(WaterRippleWallpaperService.class.getName(), tap(ripple));
        assertEquals(ripple.getFileName(), pref("water_ripple_wallpaper_background_path"));
        assertEquals(ripple.getSecondaryFileName(), pref("water_ripple_wallpaper_foreground_path"));

        // For this type no file is created and no preference is checked, only the service that is
        // requested.
        assertEquals(GradientWallpaperService.class.getName(), tap(new WallpaperItem("gradient", "sunset")));
    }

    @Test
    public void aVideoIsPreviewedUntilItIsDownloadedThenSet() throws Exception {
        WallpaperItem video = new WallpaperItem("type_video_wallpaper", "sea");
        // Port 1 on loopback is not served, and the first tap has to work without it.
        video.videoUrl = "http://127.0.0.1:1/sea.mp4";
        ArrayList<WallpaperItem> items = new ArrayList<>();
        items.add(video);
        ImageView tile = new ImageView(activity);
        tile.setId(R.id.B);
        tile.setTag(0);
        WallpaperAdapter adapter = new WallpaperAdapter(activity, items);
        adapter.onClick(tile);
        // The video file does not exist yet, so the tap opens the preview screen.
        assertEquals(VideoPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once a file named after the item exists under VideoWallpaper in external storage, the
        // same tap sets the service and stores both the path and the name.
        File file = new File(Environment.getExternalStorageDirectory(), "VideoWallpaper/sea.mp4");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        adapter.onClick(tile);
        ComponentName component = shadowOf(activity).getNextStartedActivity().getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoWallpaperService.class.getName(), component.getClassName());
        assertEquals(file.getPath(), pref("video_wallpaper_path"));
        assertEquals("sea", pref("video_wallpaper_name"));
    }

    @Test
    public void everyServiceIsDeclaredAsAWallpaperAndStarts() {
        // Lists the services in this package that answer the wallpaper service action; each must
        // require BIND_WALLPAPER.
        List<ResolveInfo> declared = activity.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(activity.getPackageName()), 0);
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : declared) {
            assertEquals("android.permission.BIND_WALLPAPER", info.serviceInfo.permission);
            names.add(info.serviceInfo.name);
        }
        Class<?>[] services = {SpaceWallpaperServices.class, XperiaZ01WallpaperServices.class, XperiaZ02WallpaperServices.class,
                XperiaZ03WallpaperServices.class, Clock2WallpaperService.class, ParticleWallpaperServices.class,
                BezierWallpaperService.class, GradientWallpaperService.class, WaterRippleWallpaperService.class,
                VideoWallpaperService.class};
        // Every listed class must be among the declared services and, once created through
        // Robolectric, return a non-null engine.
        for (Class<?> cls : services) {
            assertTrue(cls.getName(), names.contains(cls.getName()));
            WallpaperService service = (WallpaperService) Robolectric.buildService(cls.asSubclass(Service.class)).create().get();
            assertNotNull(service.onCreateEngine());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHypnoticClockBackgroundThatIsNoImageLeavesTheClockWithoutOne() throws Exception {
        // An empty file with a .jpg name, stored by full path as the clock's background.
        File file = new File(WallpaperFileHelper.DIR, "not-an-image.jpg");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        WallpaperSetter.saveHypnoClockPath(activity, file.getPath());
        final boolean[] drawn = new boolean[1];
        // Any call on this proxy sets drawn[0], so one GL call during drawing fails the test.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> drawn[0] = true);
        HypnoClockRenderer clock = new HypnoClockRenderer();
        clock.setMetrics(activity.getResources().getDisplayMetrics());
        clock.loadBackground(gl, activity);
        // With no decodable background, drawing must make no GL call at all.
        clock.drawBackground(gl, false);
        assertFalse(drawn[0]);
    }
}
