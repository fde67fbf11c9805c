/*
 * Runs WallpaperListLoader and the download tasks against a JDK HTTP server on loopback that
 * answers from an in-memory map of path to bytes. Before each test, the "live_wallpaper_server"
 * and "video_wallpaper_server" preferences are pointed at it. One test checks the merged list
 * order and parsed fields, then taps the first item and checks that its zip unpacks where the
 * xperiaz02 service reads and that this service is requested. The others check that an empty
 * server gives an empty list, that a zip entry escaping its folder fails a DownloadTask, and that
 * a download cut off midway fails on two attempts and leaves no file.
 */
package com.welrovan.theme.store.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The list and the files come from a server on this machine that the settings point at. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperListLoaderTest {

    /**
     * Keyed by the request path without the query; tests may add entries while the server runs.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private String base;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // An unknown path gets a 404, and the length -1 tells the JDK server to send no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            // Closing the body stream ends the exchange, also for the 404.
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        // No trailing slash, so served paths are written with a leading "/".
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("live_wallpaper_server", base).putString("video_wallpaper_server", base).commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(String path, String body) {
        files.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * get() waits for the background work, and idling the main looper then delivers anything
     * posted to it, such as the listener call; without the idle the returned list could still be
     * empty.
     */
    private ArrayList<WallpaperItem> load() throws Exception {
        final ArrayList<WallpaperItem> loaded = new ArrayList<>();
        WallpaperListLoader loader = new WallpaperListLoader(activity);
        loader.setListener(loaded::addAll);
        loader.execute();
        loader.get();
        shadowOf(Looper.getMainLooper()).idle();
        return loaded;
    }

    @Test
    public void listLoadsLiveThenWaterRippleThenVideoAndADownloadLandsWhereTheServiceReads() throws Exception {
        // Each config endpoint returns only a "data" URL that points at the actual list.
        serve("/cfg/get_live_wallpaper_cfg.php", "{\"data\":\"" + base + "/live.json\"}");
        serve("/live.json", "{\"config_version\":\"2\",\"data\":[{\"wallpaper_name\":\"aurora\",\"wallpaper_type\":\"xperiaz02\","
                + "\"wallpaper_url\":\"" + base + "/aurora.zip\",\"wallpaper_preview\":\"" + base + "/aurora.png\"}]}");
        serve("/cfg/get_water_ripple_wallpaper_cfg.php", "{\"data\":\"" + base + "/water.json\"}");
        // The size is given in bytes: 3145728 / 1048576 = 3.0 MB, which is expected as "%.2f" in
        // the default locale.
        serve("/water.json", "{\"config_version\":\"1\",\"data\":[{\"wallpaper_name\":\"lake\",\"wallpaper_url\":\"u\","
                + "\"wallpaper_preview\":\"p\",\"wallpaper_size\":\"3145728\"}]}");
        // The second video has 7 views and the first has 5; the expected order puts the second
        // first, the reverse of the file. Its thumbnail URL holds a space, expected back as "%20".
        serve("/video_wallpapers/video_cfg.txt", "{\"video_wallpapers\":[{\"video_name\":\"first\",\"video_views\":5,"
                + "\"thumbnail_url\":\"a b\",\"video_url\":\"v\"},{\"video_name\":\"second\",\"video_views\":7}]}");

        ArrayList<WallpaperItem> list = load();
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        assertArrayEquals(new String[]{"aurora", "lake", "second", "first"}, names);
        assertEquals(String.format("%.2f", 3.0), list.get(1).size);
        assertEquals("a%20b", list.get(3).previewUrl);
        assertEquals(7, list.get(2).views);

        // The archive holds one entry, aurora/background.jpg, with bytes 1, 2, 3, served at the
        // URL the live list gave for aurora.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("aurora/background.jpg"));
            out.write(new byte[]{1, 2, 3});
        }
        files.put("/aurora.zip", zip.toByteArray());
        WallpaperAdapter adapter = new WallpaperAdapter(activity, list);
        ImageView tile = new ImageView(activity);
        tile.setId(R.id.B);
        tile.setTag(0);
        adapter.onClick(tile);
        // Waits for the adapter's download, then idles so its main-thread completion runs.
        adapter.downloadTask.get();
        shadowOf(Looper.getMainLooper()).idle();

        // The stored path is relative to WallpaperFileHelper.DIR; the unpacked bytes must match,
        // the downloaded zip under LIVE_DIR must be gone, and the XperiaZ02 service must be
        // requested.
        String path = activity.getSharedPreferences(WallpaperSetter.PREFS, Context.MODE_MULTI_PROCESS)
                .getString("xpzria02_wallpaper_background_path", "");
        File background = new File(WallpaperFileHelper.DIR, path);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(background.toPath()));
        assertTrue(!new File(WallpaperFileHelper.DIR, WallpaperFileHelper.LIVE_DIR + "/aurora.zip").exists());
        assertEquals(xperiaZ02Name(), shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, android.content.ComponentName.class).getClassName());
    }

    private static String xperiaZ02Name() {
        return com.welrovan.theme.store.livewallpaper.wavez.XperiaZ02WallpaperServices.class.getName();
    }

    @Test
    public void aServerWithoutTheConfigsGivesAnEmptyList() throws Exception {
        assertTrue(load().isEmpty());
    }

    @Test
    public void aZipEntryOutsideTheFolderFailsTheDownload() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // Two levels up from the entry root, so extraction would leave the target folder.
            out.putNextEntry(new ZipEntry("../../escaped.txt"));
            out.write(1);
        }
        files.put("/bad.zip", zip.toByteArray());
        File dir = new File(WallpaperFileHelper.DIR, "dl");
        final boolean[] result = new boolean[2];
        // The same folder is passed for both directory arguments.
        DownloadTask task = new DownloadTask(base + "/bad.zip", dir.getPath(), dir.getPath(), "bad.zip");
        task.setCallback(new DownloadCallback() {
            @Override
            public void onSuccess() {
                result[0] = true;
            }

            @Override
            public void onFailure() {
                result[1] = true;
            }
        });
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only onFailure may have run, and nothing may be written above DIR.
        assertTrue(result[1] && !result[0]);
        assertTrue(!new File(WallpaperFileHelper.DIR, "../escaped.txt").exists());
    }

    @Test
    public void aDownloadCutOffPartwayFailsAgainOnTheNextAttempt() throws Exception {
        server.createContext("/cut.zip", exchange -> {
            // A length of 0 makes the JDK server send a chunked body; throwing after 10 bytes ends
            // the response early.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[10]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        File dir = new File(WallpaperFileHelper.DIR, "cut");
        // Two attempts on the same target, so a partial file from the first must not count as
        // success on the second.
        for (int attempt = 0; attempt < 2; attempt++) {
            FileDownloadTask task = new FileDownloadTask(base + "/cut.zip", dir.getPath(), "cut.zip");
            task.execute();
            assertFalse(task.get());
        }
        // No file is left behind after either failure.
        assertFalse(new File(dir, "cut.zip").exists());
    }
}
