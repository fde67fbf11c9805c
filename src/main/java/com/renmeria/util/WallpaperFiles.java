/*
 * Holds the app's storage paths and the helpers that read and write them. A static block fixes
 * every folder and config path under a hidden folder on external storage. The list methods read
 * those folders and sort them with the package's File comparators. The parse methods turn JSON
 * config text into ResourceItem lists whose local paths are built from URL base names via
 * fileBaseName. The remaining methods read and write text files, decode bitmaps and scale the
 * current system wallpaper to the screen.
 */
package com.renmeria.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.renmeria.sticker.ResourceItem;

public final class WallpaperFiles {

    /**
     * Every path is assigned once, by the static block at the bottom, when the class loads, from
     * the external storage location at that moment.
     */
    public static final String baseDir                  ;
    public static final String wallpaperConfigPath      ;
    public static final String dynamicPicConfigPath     ;
    public static final String staticWallpaperDir       ;
    public static final String wallpaperDir             ;
    public static final String originalDir              ;
    public static final String jsonDir                  ;
    public static final String cropDir                  ;
    public static final String stickerDir               ;
    public static final String stickerConfigPath        ;

    /**
     * These two begin and end with "/", so joined paths contain doubled separators, which File
     * collapses to one.
     */
    public static final String liveStickerZipDir        ;
    public static final String liveStickerUnZipDir      ;

    /**
     * 获得当前的壁纸
     */
    public static Bitmap getCurrentWallpaper(final Context context) {
        // Returns null when there is no manager, the drawable is not a BitmapDrawable, the bitmap
        // is still null or recycled after one reload, or it has zero size; otherwise it returns a
        // new bitmap cropped and scaled to the screen.
        WallpaperManager wp = WallpaperManager.getInstance(context);
        if (wp == null) {
            return null;
        }

        Drawable drawable = null;
        // A failure in this first getDrawable is swallowed and treated as no wallpaper.
        try {
            drawable = wp.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {

                // Drops the manager's cached wallpaper so the next getDrawable loads it again; an
                // exception from this reload is not caught and reaches the caller.
                wp.forgetLoadedWallpaper();
                drawable = wp.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap == null || bitmap.isRecycled()) {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            //按屏幕尺寸缩放当前壁纸
            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                return null;
            } else {
                try {
                    // Clears the manager's cached wallpaper before scaling; any failure here is
                    // ignored.
                    wp.forgetLoadedWallpaper();
                } catch (Exception e) {
                }
                int targetWidth = DimensUtil.screenWidth(context);
                int targetHeight = DimensUtil.screenHeight(context);
                bitmap = centerCropScale(bitmap, targetWidth, targetHeight);

                return bitmap;
            }

        }
        return null;
    }

    /**
     * centerCrop 缩放
     */
    public static Bitmap centerCropScale(final Bitmap bitmap, final int targetWidth, final int targetHeight) {

        //截取
        int height = bitmap.getHeight();
        // The width the target aspect needs at the source's full height, but never less than
        // targetWidth; e.g. a 2160x1920 source for 1080x1920 gives max(1080, 1080) = 1080, so 540
        // px are trimmed from each side before scaling.
        int expectWidth = Math.max((int) (1.0f * targetWidth / targetHeight * height), targetWidth);

        Bitmap tmp = bitmap;
        // Only width is ever cropped; a source narrower than expectWidth is stretched to the
        // target size with no cropping.
        if (bitmap.getWidth() > expectWidth) {
            tmp = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - expectWidth) / 2, 0, expectWidth, height);
        }

        //缩放
        return Bitmap.createScaledBitmap(tmp, targetWidth, targetHeight, true);
    }
    /**
     * Returns the text between the last "/" and the last "." (or the end, when no "." follows the
     * last "/"); null when there is no "/". "a/b.png" gives "b", "h.com/b" gives "b". Throws on null.
     */
    public static String fileBaseName(String name) {

        int i = name.lastIndexOf("/");
        int j = name.lastIndexOf(".");

        if (i != -1) {
            return name.substring(i + 1, j > i ? j : name.length());
        } else {
            return null;
        }
    }

    /**
     * Deletes the four files that share filename's base name: the live and static .png, the JSON
     * file with no extension, and the original .png. Missing files and failed deletes are ignored,
     * and filename needs a "/" for fileBaseName to find the base name.
     */
    public static void deleteWallpaperFiles(String filename) {
        // filename 参照 fileBaseName(String name) 清除文件中的扩展名
        if (!filename.contains(".png"))
            filename = filename + ".";

        // The "." appended above keeps inner dots: "/x/a.b" becomes "/x/a.b." and yields the base
        // "a.b", where it would otherwise yield "a".
        File liveWallpaperFile = new File(WallpaperFiles.wallpaperDir + File.separator + WallpaperFiles.fileBaseName(filename) + ".png");
        File staticWallpaperFile = new File(WallpaperFiles.staticWallpaperDir + File.separator + WallpaperFiles.fileBaseName(filename) + ".png");

        File jsonFile = new File(WallpaperFiles.jsonDir + File.separator + WallpaperFiles.fileBaseName(filename));
        File originalFile = new File(WallpaperFiles.originalDir + File.separator + WallpaperFiles.fileBaseName(filename) + ".png");

        liveWallpaperFile.delete();
        staticWallpaperFile.delete();
        jsonFile.delete();
        originalFile.delete();
    }


    /**
     * Returns paths of files in the live folder whose names match a static wallpaper ignoring
     * case, sorted by the live files' modification times, oldest first when ascending is true.
     */
    public static List<String> listMatchedWallpapers(Boolean ascending) {
        //取与静态壁纸同名的壁纸文件并按修改时间排序
        File dir = new File(WallpaperFiles.staticWallpaperDir);
        File[] files = dir.listFiles();
        List<String> filePaths = new ArrayList<String>();

        // liveFiles is null when the folder is missing, and then nothing matches.
        File[] liveFiles = new File(WallpaperFiles.wallpaperDir).listFiles();
        if (files != null && liveFiles != null) {
            // Sized for the case where every static file matches; copyOf below trims the unused
            // tail.
            File[] fs = new File[files.length];
            int matched = 0;

            for(int index = 0; index < files.length; index++){

                // A static file with no live match takes no slot.
                for(File tmp : liveFiles){
                    if(files[index].getName().equalsIgnoreCase(tmp.getName())){
                        // If several live names match ignoring case, the last one listed
                        // overwrites the slot.
                        fs[matched] = tmp;
                    }
                }
                if (fs[matched] != null) {
                    matched++;
                }
            }
            fs = Arrays.copyOf(fs, matched);
            Arrays.sort(fs, new ModifiedTimeComparator(ascending));
            for (int i = 0; i < fs.length; i++) {
                filePaths.add(fs[i].getPath());
            }
        }
        return filePaths;
    }

    /**
     * @param ascending true 升序，false 降序
     * @return 按修改时间排序的静态壁纸文件路径列表
     */
    public static List<String> listStaticWallpapers(Boolean ascending) {
        //遍历文件夹并按修改时间排序
        File dir = new File(WallpaperFiles.staticWallpaperDir);
        File[] files = dir.listFiles();
        List<String> filePaths = new ArrayList<String>();
        if (files != null) {
            // Subfolders are listed and sorted along with files.
            Arrays.sort(files, new ModifiedTimeFlagComparator(ascending));
            for (int i = 0; i < files.length; i++) {
                filePaths.add(files[i].getPath());
            }
        }
        return filePaths;
    }

    // **********************************************************************//
    // 读取本地JSON文件，转为模型进行中转
    /**
     * 读取配置表json字符串中的版本号
     */
    public static int readConfigVersion(String json) {
        // Stays 0 when the text is not a JSON object or lacks config_version, since getInt throws
        // JSONException in both cases.
        int version = 0;
        try {
            JSONObject root = new JSONObject(json);
            // 字典化
            // 版本
            version = root.getInt("config_version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 解析DIY壁纸列表Json字符串
     */
    public static List<ResourceItem> parseDiyWallpapers(String jsonStr) {
        // A missing name or a malformed entry throws JSONException out of the loop, so the list
        // keeps only the entries before it; missing url fields become empty strings through
        // optString.
        List<ResourceItem> items = new ArrayList<ResourceItem>();

        try {
            JSONObject root = new JSONObject(jsonStr);

            // 字典化
            JSONArray entries = root.getJSONArray("diy_wallpapers");
            for (int i = 0; i < entries.length(); i++) {

                ResourceItem item = new ResourceItem();
                JSONObject entry = entries.getJSONObject(i);
                // 名字

                item.name = entry.getString("name");
                item.uri = entry.optString("url");
                item.thumbUri = entry.optString("preview_url");

                // Taken from the raw preview URL before encoding, so the local file name keeps
                // characters such as spaces; a URL with no "/" gives null, which appears as "null"
                // in localUri.
                String baseName = fileBaseName(item.thumbUri);

                // 对网络地址进行编码
                String charNeedEncoding = "-![.:/,%?&=]";
                item.uri = Uri.encode(item.uri, charNeedEncoding);
                item.thumbUri = Uri.encode(item.thumbUri, charNeedEncoding);

                // 图片路径
                item.localUri = WallpaperFiles.baseDir + "Net/" + baseName + ".png";

                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
// Returns whatever was parsed, possibly empty, even after an error.
return items;
    }

    /**
     * 解析贴纸
     */
    public static List<ResourceItem> parseLauncherStickers(String jsonStr) {
        // Fails like parseDiyWallpapers; an empty category_name array also ends the loop, while a
        // non-string first category throws ClassCastException, which is not caught here.
        List<ResourceItem> items = new ArrayList<ResourceItem>();

        try {
            JSONObject root = new JSONObject(jsonStr);

            // 字典化
            JSONArray entries = root.getJSONArray("launcher_sticker");
            for (int i = 0; i < entries.length(); i++) {

                ResourceItem item = new ResourceItem();
                JSONObject entry = entries.getJSONObject(i);
                // 名字

                item.name = entry.getString("name");
                item.category = (String) entry.getJSONArray("category_name").get(0);
                item.uri = entry.optString("url");

                String fileName = fileBaseName(item.uri);

                // 图片路径
                item.localUri = WallpaperFiles.stickerDir + File.separator + fileName + ".png";

                // 对网络地址进行编码
                String charNeedEncoding = "-![.:/,%?&=]";
                item.uri = Uri.encode(item.uri, charNeedEncoding);

                // Entries whose url is empty are dropped.
                if (!TextUtils.isEmpty(item.uri)) {
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 解析 launcher_dynamic_pic 贴纸列表
     */
    public static List<ResourceItem> parseLauncherDynamicPics(String jsonStr) {
        // Here uri holds preview_url and dynamicUrl holds url; the local path and the empty check
        // both use the preview URL, so an entry without a preview is dropped even if it has a url.
        List<ResourceItem> items = new ArrayList<ResourceItem>();

        try {
            JSONObject root = new JSONObject(jsonStr);

            // 字典化
            JSONArray entries = root.getJSONArray("launcher_dynamic_pic");
            for (int i = 0; i < entries.length(); i++) {

                ResourceItem item = new ResourceItem();
                JSONObject entry = entries.getJSONObject(i);
                // 名字

                item.name = entry.getString("name");
                item.category = (String) entry.getJSONArray("category_name").get(0);
                item.uri = entry.optString("preview_url");
                item.dynamicUrl = entry.optString("url");

                String fileName = fileBaseName(item.uri);

                // 图片路径
                item.localUri = WallpaperFiles.stickerDir + File.separator + fileName + ".png";

                // 对网络地址进行编码
                String charNeedEncoding = "-![.:/,%?&=]";
                item.uri = Uri.encode(item.uri, charNeedEncoding);
                item.dynamicUrl = Uri.encode(item.dynamicUrl, charNeedEncoding);

                if (!TextUtils.isEmpty(item.uri)) {
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    // **********************************************************************//
    // 读取 / 写入本地文件流
    public static String readTextFileContents(String filePath) {
        // Returned only when reading fails after opening; a missing or unopenable file returns ""
        // earlier.
        String content = "";

        InputStream instream = null;
        try {
            instream = new FileInputStream(filePath);
        } catch (Exception e) {

        }
        if (instream == null) {
            return "";
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    instream, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String line = null;
            // Lines are joined with no separator, so a two-line file "a" and "b" reads back as
            // "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                instream.close();
            } catch (IOException e) {
            }
        }
        return content;
    }

    /**
     * Works like readTextFileContents: "" for a missing file or a read error, and lines joined
     * without line breaks.
     */
    public static String readTextFile(String filePath) {
        String content = "";

        InputStream instream = null;
        try {
            instream = new FileInputStream(filePath);
        } catch (Exception e) {

        }
        if (instream == null) {
            return "";
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    instream, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                instream.close();
            } catch (IOException e) {
            }
        }
        return content;
    }

    /**
     * Creates missing parent folders, then replaces the whole file with content encoded in the
     * platform default charset; errors are printed, not thrown.
     */
    public static void writeTextFile(String content, String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            FileOutputStream fout = new FileOutputStream(file);
            byte[] bytes = content.getBytes();
            fout.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地图片资源
     */
    public static Bitmap loadBitmap(String path) {
        // Returns null when the file is missing; BitmapFactory.decodeFile also returns null for
        // data it cannot decode.
        File f = new File(path);
        if (f.exists()) {
            return BitmapFactory.decodeFile(path);
        } else {
            return null;
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteIfTiny(String path) {
        // Size is truncated to whole KiB, so anything under 2048 bytes counts as at most 1 and is
        // deleted: 2047 bytes gives 1 and goes, 2048 gives 2 and stays. Returns true when the file
        // still exists afterwards.
        File file = new File(path);
        if (file.exists()) {
            int fileSize = ((int) file.length()) / 1024;
            if (fileSize <= 1)
                file.delete();
        }
        return file.exists();
    }

    // **********************************************************************//

    public static String getLatestCropPath() {
        //遍历文件夹并排序获取一个最新的文件
        File dir = new File(WallpaperFiles.cropDir);
        // Returns the path of the most recently modified entry in the crop folder, subfolders
        // included, or null when the folder is missing or empty.
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            Arrays.sort(files, new NewestFirstComparator());
            return files[0].getPath();
        }
        return null;
    }

    /**
     * 列出已解压的动态贴纸文件
     */
    public static List<String> listLiveStickerFiles(String animName) {
        //遍历文件夹并按名称排序
        File dir = new File(WallpaperFiles.liveStickerUnZipDir + File.separator + animName);
        // Lists the unpacked folder named animName with subfolders first, then in case-sensitive
        // String order, so "f10.png" sorts before "f2.png"; the list is empty when the folder is
        // missing.
        File[] files = dir.listFiles();
        List<String> filePaths = new ArrayList<String>();
        if (files != null) {
            Arrays.sort(files, new FileNameComparator());
            for (int i = 0; i < files.length; i++) {
                filePaths.add(files[i].getPath());
            }
        }
        return filePaths;
    }

    // **********************************************************************//
    // 初始化各个相应的文件夹路径

    static {
        // rootDir is a hidden folder at the external storage root; baseDir ends with "/", so the
        // names below are appended without a separator.
        String rootDir         = Environment.getExternalStorageDirectory().getPath() + File.separator +
                                ".ThemePlay"                                                ;
        baseDir                = rootDir + "/wallpaper/renmeRia/"                       ;
        {
            wallpaperConfigPath    = baseDir + "renmeria_cfg_new"      ;
            stickerConfigPath      = baseDir + "sticker_cfg"          ;

            dynamicPicConfigPath   = baseDir + "launcher_dynamic_pic"            ;

            jsonDir                = baseDir + "diyJson"           ;
            originalDir            = baseDir + "diyOriginal"           ;

            wallpaperDir           = baseDir + "renmeRia"           ;
            staticWallpaperDir     = baseDir + "renmeRiaStatic"           ;

            liveStickerZipDir      = baseDir + "/diyLiveStickerZip/"    ;
            liveStickerUnZipDir    = baseDir + "/diyLiveStickerUnZip/"    ;

            cropDir                = baseDir + "diyCrop"           ;
            stickerDir             = baseDir + "diySticker"       ;
        }

    }
}
