/*
 * Downloads three zipped text configs (DIY wallpaper, static sticker, dynamic picture) on the
 * IntentService worker thread, pulls one text entry out of each zip and hands the text to
 * WallpaperFiles. Callers start it through requestConfigUpdate, which sends an explicit intent
 * carrying the action that onHandleIntent checks for. Each zip is cached in the app cache
 * directory under a fixed name. It is downloaded again only when its size differs from the content
 * length the server reports. After reading, every non-empty config is written to its
 * WallpaperFiles path and its version is stored in the default shared preferences, so the version
 * left there comes from the last config processed.
 */
package com.renmeria.config;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.renmeria.util.FileSizeUtil;
import com.renmeria.util.WallpaperFiles;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class DiyWpaperConfigService extends IntentService {
    /**
     * Android creates the service through this public no-argument constructor; the name passed to
     * IntentService labels its worker thread.
     */
    public DiyWpaperConfigService() {
        super("DiyWpaperConfigService");
    }

    /**
     * Returns the cached config URL while it is less than two days old, null once it has expired,
     * and an empty string when none is stored.
     */
    @SuppressLint("ApplySharedPref")
    private String getCachedConfigUrl() {
        SharedPreferences prefs = getSharedPreferences("diy_pref_file", Context.MODE_MULTI_PROCESS);
        String url = prefs.getString("diy_wallpaper_cfg_url", "");
        // A URL saved three days ago is more than 172800000 ms (48 hours) old, so null is
        // returned. When no timestamp is stored, the default of -1 makes the age larger than the
        // limit, so a stored URL without a timestamp also counts as expired. This class only reads
        // these two keys.
        if (TextUtils.isEmpty(url) || System.currentTimeMillis() - prefs.getLong("diy_last_req_service_cfg", -1) < 172800000L) {
            return url;
        }
        return null;
    }

    /**
     * Checks every file entry by name suffix, so a config inside a folder, such as
     * x/diy_wallpapers_cfg_cn.txt, is found. If both the cn and the foreign file are present, the
     * one enumerated last wins. Lines are joined without separators. Any zip or read error is
     * printed, and the method returns the text assigned so far or the empty string.
     */
    private static String readRenmeRiaCfg(File diyZipFile) {
        String res = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(diyZipFile);
            Enumeration<? extends ZipEntry> zipEnum = zipFile.entries();
            while (zipEnum.hasMoreElements()) {
                ZipEntry entry = zipEnum.nextElement();
                if (!entry.isDirectory()) {
                    String entryFileName = entry.getName();
                    if (entryFileName.endsWith("diy_wallpapers_cfg_cn.txt") || entryFileName.endsWith("diy_wallpapers_cfg_foreign.txt")) {
                        InputStream in = zipFile.getInputStream(entry);
                        if (in != null) {
                            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                            StringBuffer s = new StringBuffer();
                            while (true) {
                                String line = br.readLine();
                                if (line == null) {
                                    break;
                                }
                                s.append(line);
                            }
                            res = s.toString();
                        }
                    }
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Copies the stored wallpaper version into an extra and starts the service with an explicit
     * intent limited to this package. The action string must match the one onHandleIntent accepts,
     * or the intent is dropped.
     */
    public static void requestConfigUpdate(Context context) {
        int newWallpaperVersion = PreferenceManager.getDefaultSharedPreferences(context).getInt("new_wallpaper_version", 0);
        Intent intent = new Intent(context, DiyWpaperConfigService.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("com.kk.launcher.ACTION_GET_DIY_CONFIG");
        intent.putExtra("new_wallpaper_version", newWallpaperVersion);
        context.startService(intent);
    }

    /**
     * Writes the same version to both the wallpaper key and the sticker key, committing
     * synchronously each time. onHandleIntent calls it once per non-empty config, so a later call
     * overwrites an earlier one: versions 5, 7 and 3 leave both keys at 3.
     */
    private static void saveVersionCodes(Context context, int version) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt("new_wallpaper_version", version).commit();
        sp.edit().putInt("new_sticker_version", version).commit();
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then flushes. Closing the buffered wrappers
     * also closes the streams passed in, so the caller gets both back closed. An Exception during
     * copying is only printed, which leaves a shortened file for the caller; an Error closes both
     * streams and is rethrown.
     */
    private static void copyStream(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        BufferedInputStream inputStream = new BufferedInputStream(in, 8192);
        BufferedOutputStream outputStream = new BufferedOutputStream(out, 8192);
        try {
            while (true) {
                int byteRead = inputStream.read(buffer, 0, 8192);
                if (byteRead != -1) {
                    outputStream.write(buffer, 0, byteRead);
                } else {
                    outputStream.flush();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            try {
                outputStream.close();
                inputStream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            throw th;
        }
        try {
            outputStream.close();
            inputStream.close();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Uses the same suffix scan as readRenmeRiaCfg, matching the two sticker config names; the
     * last match wins and "" is returned on failure.
     */
    private static String readStickerCfg(File stickerZipFile) {
        String res = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(stickerZipFile);
            Enumeration<? extends ZipEntry> zipEnum = zipFile.entries();
            while (zipEnum.hasMoreElements()) {
                ZipEntry entry = zipEnum.nextElement();
                if (!entry.isDirectory()) {
                    String entryFileName = entry.getName();
                    if (entryFileName.endsWith("launcher_sticker_cfg_cn.txt") || entryFileName.endsWith("launcher_sticker_cfg_foreign.txt")) {
                        InputStream in = zipFile.getInputStream(entry);
                        if (in != null) {
                            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                            StringBuffer s = new StringBuffer();
                            while (true) {
                                String line = br.readLine();
                                if (line == null) {
                                    break;
                                }
                                s.append(line);
                            }
                            res = s.toString();
                        }
                    }
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Uses the same suffix scan for the two dynamic picture config names, with the same last-match
     * and empty-on-failure rules.
     */
    private static String readDynamicPicCfg(File dynamicZipFile) {
        String res = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(dynamicZipFile);
            Enumeration<? extends ZipEntry> zipEnum = zipFile.entries();
            while (zipEnum.hasMoreElements()) {
                ZipEntry entry = zipEnum.nextElement();
                if (!entry.isDirectory()) {
                    String entryFileName = entry.getName();
                    if (entryFileName.endsWith("launcher_dynamic_pic_cfg_cn.txt") || entryFileName.endsWith("launcher_dynamic_pic_cfg_foreign.txt")) {
                        InputStream in = zipFile.getInputStream(entry);
                        if (in != null) {
                            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                            StringBuffer s = new StringBuffer();
                            while (true) {
                                String line = br.readLine();
                                if (line == null) {
                                    break;
                                }
                                s.append(line);
                            }
                            res = s.toString();
                        }
                    }
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or an intent with any other action, ends here before any download.
        if (intent == null || !"com.kk.launcher.ACTION_GET_DIY_CONFIG".equals(intent.getAction())) {
            return;
        }
        String diy = "";
        String sticker = "";
        String dynamicPic = "";
        try {
            intent.getIntExtra("new_wallpaper_version", 0);
            String url = getCachedConfigUrl();
            // The config server: this machine (a resource) unless the setting names another. The
            // stored URL stands only for the DIY wallpaper zip; the sticker zips keep their own.
            String server = PreferenceManager.getDefaultSharedPreferences(this).getString("diy_config_server", getString(com.renmeria.R.string.diy_config_server));
            String stickerStaticSpec = server + "/theme_wallpaper/launcher_sticker_cfg_cn.zip";
            String stickerLiveSpec = server + "/theme_wallpaper/launcher_dynamic_pic_cfg_cn.zip";
            // The null that getCachedConfigUrl returns for an expired URL also counts as empty
            // here, so expired and missing URLs both fall back to the server's default DIY zip.
            if (TextUtils.isEmpty(url)) {
                url = server + "/theme_wallpaper/diy_wallpapers_cfg_cn.zip";
            }
            // A malformed URL throws here, outside the inner try, so the outer catch returns
            // without touching any config.
            URL diyUrl = new URL(url);
            URL stickerStaticUrl = new URL(stickerStaticSpec);
            URL stickerLiveUrl = new URL(stickerLiveSpec);
            try {
                URLConnection diyConnection = diyUrl.openConnection();
                URLConnection stickerStaticConnection = stickerStaticUrl.openConnection();
                URLConnection stickerLiveConnection = stickerLiveUrl.openConnection();
                // The fixed file names let the next run compare each saved zip with the server's
                // length and skip the download.
                File diyZipFile = new File(getCacheDir() + File.separator + "renmeria.zip");
                File staticStickerZipFile = new File(getCacheDir() + File.separator + "staticsticker.zip");
                File liveStickerZipFile = new File(getCacheDir() + File.separator + "livesticker.zip");
                if (diyConnection != null) {
                    int length = diyConnection.getContentLength();
                    // The file is created first, so exists() is normally true and the size check
                    // below decides. A cached zip whose size equals the reported content length is
                    // kept; any other size triggers a fresh download.
                    if (!diyZipFile.exists()) {
                        diyZipFile.createNewFile();
                    }
                    if (!diyZipFile.exists() || FileSizeUtil.getFileSize(diyZipFile) != ((long) length)) {
                        // Opening the stream truncates the old zip before copying. If the copy
                        // stops early, the partial file stays on disk for the next run's size
                        // check.
                        FileOutputStream output = new FileOutputStream(diyZipFile);
                        copyStream(diyConnection.getInputStream(), output);
                        if (0 != ((long) length) && length != -1) {
                            Log.e("DiyWpaperConfigService", "Download incomplete bytesCopied=0, length" + length);
                        }
                        output.close();
                    }
                }
                // The static sticker zip follows the same keep-or-download rule as the DIY zip.
                if (stickerStaticConnection != null) {
                    int staticLength = stickerStaticConnection.getContentLength();
                    if (!staticStickerZipFile.exists()) {
                        staticStickerZipFile.createNewFile();
                    }
                    if (!staticStickerZipFile.exists() || FileSizeUtil.getFileSize(staticStickerZipFile) != ((long) staticLength)) {
                        FileOutputStream staticOutput = new FileOutputStream(staticStickerZipFile);
                        copyStream(stickerStaticConnection.getInputStream(), staticOutput);
                        if (0 != ((long) staticLength) && staticLength != -1) {
                            Log.e("DiyWpaperConfigService", "Download incomplete bytesCopied=0, length" + staticLength);
                        }
                        staticOutput.close();
                    }
                }
                // The live sticker zip follows the same keep-or-download rule.
                if (stickerLiveConnection != null) {
                    int liveLength = stickerLiveConnection.getContentLength();
                    if (!liveStickerZipFile.exists()) {
                        liveStickerZipFile.createNewFile();
                    }
                    if (!liveStickerZipFile.exists() || FileSizeUtil.getFileSize(liveStickerZipFile) != ((long) liveLength)) {
                        FileOutputStream liveOutput = new FileOutputStream(liveStickerZipFile);
                        copyStream(stickerLiveConnection.getInputStream(), liveOutput);
                        if (0 != ((long) liveLength) && liveLength != -1) {
                            Log.e("DiyWpaperConfigService", "Download incomplete bytesCopied=0, length" + liveLength);
                        }
                        liveOutput.close();
                    }
                }
                // These reads run only if all three downloads above finished without throwing; an
                // exception in any earlier step skips all three reads and leaves the strings
                // empty.
                diy = readRenmeRiaCfg(diyZipFile);
                sticker = readStickerCfg(staticStickerZipFile);
                dynamicPic = readDynamicPicCfg(liveStickerZipFile);
            } catch (Exception e2) {
                // Download errors are swallowed here, so control still reaches the update step
                // below, which then finds nothing to write.
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Empty text, from a missing entry, an unreadable zip or a failed download, leaves the
            // existing config file and stored versions unchanged.
            if (!TextUtils.isEmpty(diy)) {
                // For the DIY config the file is written before the version is saved; the sticker
                // and dynamic picture blocks below save the version first.
                int diyVersion = WallpaperFiles.readConfigVersion(diy);
                WallpaperFiles.writeTextFile(diy, WallpaperFiles.wallpaperConfigPath);
                saveVersionCodes(this, diyVersion);
            }
            if (!TextUtils.isEmpty(sticker)) {
                int stickerVersion = WallpaperFiles.readConfigVersion(sticker);
                saveVersionCodes(this, stickerVersion);
                WallpaperFiles.writeTextFile(sticker, WallpaperFiles.stickerConfigPath);
            }
            if (!TextUtils.isEmpty(dynamicPic)) {
                int dynamicPicVersion = WallpaperFiles.readConfigVersion(dynamicPic);
                saveVersionCodes(this, dynamicPicVersion);
                WallpaperFiles.writeTextFile(dynamicPic, WallpaperFiles.dynamicPicConfigPath);
            }
        } catch (Exception e) {
            // A single exception here skips the remaining configs; for example, a failure while
            // writing the sticker file leaves the dynamic picture config unprocessed.
            e.printStackTrace();
        }
    }

}
