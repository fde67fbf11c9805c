/*
 * Gets the store config either from the network or from a cached file in themeDir.
 * fetchThemeConfig downloads it, writes it to the cache and returns it; when any step throws
 * IOException it returns getThemeConfig's cached copy instead. Both paths decode the bytes as
 * UTF-8 through readAll.
 */
package com.welrovan.theme.store.config;

import android.content.Context;
import android.preference.PreferenceManager;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The theme store's config (third_party_themes, themes[]), fetched from the store server (the
 * "theme_config_url" setting, by default the resource theme_config_url) and kept in
 * themeDir/theme_config.json.
 */
public final class ThemeConfigService {

    public static final String CONFIG_FILE = "theme_config.json";

    /** The cached config, or null when there is none yet. */
    public static String getThemeConfig() throws IOException {
        File file = new File(FileUtils.themeDir + CONFIG_FILE);
        // Null here means nothing has been cached yet, so callers must handle null.
        if (!file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static String getConfigUrl(Context context) {
        // A stored preference overrides the default URL from resources.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("theme_config_url", context.getString(R.string.theme_config_url));
    }

    /** Downloads the config and caches it; returns it, or the cached one when the server fails. */
    public static String fetchThemeConfig(Context context) throws IOException {
        InputStream in = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(getConfigUrl(context)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            in = conn.getInputStream();
            String json = readAll(in);
            // Creates themeDir first so the cache file can be opened on a first run.
            new File(FileUtils.themeDir).mkdirs();
            OutputStream out = new FileOutputStream(FileUtils.themeDir + CONFIG_FILE);
            try {
                out.write(json.getBytes("UTF-8"));
            } finally {
                IoUtils.closeQuietly(out);
            }
            return json;
        } catch (IOException e) {
            e.printStackTrace();
            return getThemeConfig();
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Copies in 4 KB chunks until end of stream; it does not close the stream, the callers do.
     */
    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
