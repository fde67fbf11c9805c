package com.welrovan.theme.store.config;

import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The theme store's config (third_party_themes, themes[]), kept in themeDir/theme_config.json.
 */
public final class ThemeConfigService {

    public static final String CONFIG_FILE = "theme_config.json";

    /** The cached config, or null when there is none yet. */
    public static String getThemeConfig() throws IOException {
        File file = new File(FileUtils.themeDir + CONFIG_FILE);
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
