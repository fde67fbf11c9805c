/*
 * Tests DiyWpaperConfigService and the WallpaperFiles config parsers. The helpers zip three config
 * texts, serve bytes from a local HttpServer, store the config URL, and run the service
 * synchronously. They are public static so DiyWallpaperActivityTest can reuse them. The tests
 * follow a download through to the stored config files, parse those files, and check the stored
 * version, and they also cover parser behavior on broken or missing input.
 */
package com.renmeria.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.renmeria.sticker.ResourceItem;
import com.renmeria.util.WallpaperFiles;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DiyWpaperConfigServiceTest {

    /**
     * The URL contains a space to check that it is percent-encoded. The preview URL decides the
     * local file name.
     */
    static final String DIY = "{\"config_version\":7,\"diy_wallpapers\":[{\"name\":\"Sea\",\"url\":\"http://h/w/sea big.jpg\",\"preview_url\":\"http://h/p/sea.jpg\"}]}";
    /**
     * The second sticker has an empty URL and should be dropped. Cat has two categories, but only
     * the first is kept.
     */
    static final String STICKERS = "{\"config_version\":7,\"launcher_sticker\":[{\"name\":\"Cat\",\"category_name\":[\"animals\",\"x\"],\"url\":\"http://h/s/cat.png\"},{\"name\":\"None\",\"category_name\":[\"a\"],\"url\":\"\"}]}";
    static final String LIVE = "{\"config_version\":8,\"launcher_dynamic_pic\":[{\"name\":\"Star\",\"category_name\":[\"fun\"],\"preview_url\":\"http://h/d/star.png\",\"url\":\"http://h/d/star.zip\"}]}";

    /** One zip holding the three config files (an empty text leaves that file out of use). */
    public static byte[] configZip(String diy, String stickers, String live) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // Entry paths inside the zip. The service stores each text under its matching config path.
        String[][] entries = {{"cfg/diy_wallpapers_cfg_cn.txt", diy},
                {"cfg/launcher_sticker_cfg_foreign.txt", stickers},
                {"cfg/launcher_dynamic_pic_cfg_cn.txt", live}};
        for (String[] e : entries) {
            zip.putNextEntry(new ZipEntry(e[0]));
            // An empty text becomes a zero-byte entry.
            zip.write(e[1].getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Answers every request under the path prefix with status 200 and the exact body length. The
     * server is returned already started, and the caller must stop it.
     */
    public static HttpServer serve(final String path, final byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return server;
    }

    /** Points the config setting at the local server; true = fresh, so the stored URL is used. */
    public static void pointConfigAt(Application app, String url) {
        // commit writes synchronously, so the URL and the current request time are stored before
        // the service runs.
        app.getSharedPreferences("diy_pref_file", 4).edit()
                .putString("diy_wallpaper_cfg_url", url)
                .putLong("diy_last_req_service_cfg", System.currentTimeMillis()).commit();
    }

    public static void runConfigService(Application app) {
        // Under Robolectric the start request is only recorded, not run. The recorded intent is
        // taken back and handed straight to onHandleIntent, so all downloads finish before this
        // method returns.
        DiyWpaperConfigService.requestConfigUpdate(app);
        Intent intent = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        Robolectric.buildService(DiyWpaperConfigService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void serviceStoresServedConfigAndFilesParseIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Deletes the cached zip so a file left by an earlier run cannot satisfy the service.
        new File(app.getCacheDir(), "renmeria.zip").delete();
        // The stored URL serves the DIY wallpaper zip only; the sticker zips come from the server.
        HttpServer server = serve("/cfg.zip", configZip(DIY, "", ""));
        HttpServer stickerServer = serve("/theme_wallpaper/", configZip("", STICKERS, LIVE));
        try {
            pointConfigAt(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/cfg.zip");
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("diy_config_server", "http://127.0.0.1:" + stickerServer.getAddress().getPort()).commit();
            runConfigService(app);
        } finally {
            server.stop(0);
            stickerServer.stop(0);
        }

        List<ResourceItem> wallpapers = WallpaperFiles.parseDiyWallpapers(WallpaperFiles.readTextFile(WallpaperFiles.wallpaperConfigPath));
        assertEquals(1, wallpapers.size());
        // The space in the URL is encoded as %20.
        assertEquals("http://h/w/sea%20big.jpg", wallpapers.get(0).uri);
        // The local copy is named after the preview file with a .png extension, so sea.jpg becomes
        // Net/sea.png under baseDir.
        assertEquals(WallpaperFiles.baseDir + "Net/sea.png", wallpapers.get(0).localUri);

        // The sticker with an empty url is dropped; only the first category counts.
        List<ResourceItem> stickers = WallpaperFiles.parseLauncherStickers(WallpaperFiles.readTextFile(WallpaperFiles.stickerConfigPath));
        assertEquals(1, stickers.size());
        assertEquals("Cat", stickers.get(0).name);
        assertEquals("animals", stickers.get(0).category);
        assertEquals(WallpaperFiles.stickerDir + File.separator + "cat.png", stickers.get(0).localUri);
        // A static sticker has no dynamic URL.
        assertNull(stickers.get(0).dynamicUrl);

        List<ResourceItem> live = WallpaperFiles.parseLauncherDynamicPics(WallpaperFiles.readTextFile(WallpaperFiles.dynamicPicConfigPath));
        assertEquals("http://h/d/star.png", live.get(0).uri);
        assertEquals("http://h/d/star.zip", live.get(0).dynamicUrl);

        // The version of the last config read wins.
        assertEquals(8, PreferenceManager.getDefaultSharedPreferences(app).getInt("new_wallpaper_version", 0));
    }

    @Test
    public void withoutAStoredUrlTheConfigServerSettingIsAsked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Deletes the cached sticker zip so the service must download again.
        new File(app.getCacheDir(), "staticsticker.zip").delete();
        // One zip answers for all three config names.
        HttpServer server = serve("/theme_wallpaper/", configZip("", STICKERS.replace("Cat", "Dog"), ""));
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("diy_config_server", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            runConfigService(app);
        } finally {
            server.stop(0);
        }
        assertEquals("Dog", WallpaperFiles.parseLauncherStickers(WallpaperFiles.readTextFile(WallpaperFiles.stickerConfigPath)).get(0).name);
    }

    @Test
    public void brokenJsonGivesEmptyListsAndVersionZero() {
        // Text that is not JSON gives version 0, an object without the list gives an empty list,
        // and a missing file reads as an empty string.
        assertEquals(0, WallpaperFiles.readConfigVersion("not json"));
        assertEquals(0, WallpaperFiles.parseDiyWallpapers("{}").size());
        assertEquals("", WallpaperFiles.readTextFile("/no/such/file"));
        // A preview URL without an extension names its local copy after its last segment.
        assertEquals(WallpaperFiles.baseDir + "Net/sea.png", WallpaperFiles.parseDiyWallpapers(
                "{\"diy_wallpapers\":[{\"name\":\"Sea\",\"url\":\"u\",\"preview_url\":\"http://h.com/p/sea\"}]}").get(0).localUri);
    }
}
