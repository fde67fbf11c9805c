/*
 * Reads a ThemeInfo from the intent, loads preview bitmaps in the background into a pager, and
 * keeps one DownLoadButton in step with whether the theme's folder exists and whether it is the
 * applied theme. A download click starts ThemeDownloadTask. onDownloadProgress and onDownloadDone
 * are where its progress and result come in, and a finished zip is handed to ZipExtractTask. The
 * installed-theme broadcast caught by installReceiver ends the download state and refreshes the
 * button. The downloading flag is the shared state that keeps refresh and further clicks from
 * interfering while a download or extraction runs.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.store.adapter.ThemePreviewPagerAdapter;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.IoUtils;
import com.welrovan.theme.store.util.ZipExtractTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Theme detail (extra "theme_data", a ThemeInfo): the previews, and one button that downloads
 * and installs the theme zip into its folder under FileUtils.themeDir, or applies the installed
 * theme.
 */
public class ThemeDownloadActivity extends Activity implements DownLoadButton.DownloadListener {

    /**
     * Read by PreviewFetchTask and themeFolder. It stays null when the extra is missing, and both
     * onCreate and onDestroy check for that.
     */
    ThemeInfo theme;
    private final List<Bitmap> previews = new ArrayList<>();
    private ThemePreviewPagerAdapter pagerAdapter;
    private DownLoadButton button;
    /**
     * True from the download click until the install broadcast or a failed result. While it is
     * set, refresh and clicks return at once, so the progress bar stays visible.
     */
    private boolean downloading;

    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is cleared before refresh, because refresh returns at once while it is set.
            downloading = false;
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = (ThemeInfo) getIntent().getSerializableExtra("theme_data");
        // Without a theme the screen closes before the layout and the receiver are set up, which
        // is why onDestroy unregisters only when theme is set.
        if (theme == null) {
            finish();
            return;
        }
        setContentView(R.layout.theme_download);
        ((TextView) findViewById(R.id.theme_download_title)).setText(theme.name);
        pagerAdapter = new ThemePreviewPagerAdapter(this, previews);
        ((ViewPager) findViewById(R.id.theme_preview_pager)).setAdapter(pagerAdapter);
        button = findViewById(R.id.theme_download_button);
        button.setDownloadListener(this, theme);
        registerReceiver(installReceiver, new IntentFilter(ThemeActions.installedThemeAction));
        // Previews load on the thread pool, while refresh sets the button text straight away from
        // the folder state.
        new PreviewFetchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (theme != null) {
            unregisterReceiver(installReceiver);
        }
    }

    /** Folder of the theme once it is installed. */
    File themeFolder() {
        // Plain string concatenation, so themeDir must end with a separator.
        return new File(FileUtils.themeDir + theme.name);
    }

    private boolean isApplied() {
        return TextUtils.equals(ThemeIconLoader.getThemePackageName(this), theme.packageName);
    }

    /** Shows the button for the theme's state: download, apply or applied. */
    final void refresh() {
        if (downloading) {
            return;
        }
        // Clears any progress bar and enables the button before the text is chosen.
        button.setProgress(-1);
        // The folder check comes first, so a theme with no folder shows download even when its
        // package is the stored applied one.
        if (!themeFolder().exists()) {
            button.setText(R.string.theme_download);
        } else if (isApplied()) {
            button.setText(R.string.theme_applied);
        } else {
            button.setText(R.string.theme_apply);
        }
    }

    @Override
    public void onDownloadClick(Object data) {
        if (downloading) {
            return;
        }
        // An installed theme is applied: it is stored as current and the apply broadcast is sent.
        // Its wallpaper.jpg, if present, then goes to PreviewLoadTask; only the branch without a
        // wallpaper refreshes the button here.
        if (themeFolder().exists()) {
            ThemeActionReceiver.storeAppliedTheme(this, theme.packageName, theme.name, theme.name);
            ThemeActionReceiver.sendApply(this, theme);
            String wallpaper = FileUtils.themeDir + theme.name + "/wallpaper.jpg";
            if (FileUtils.exists(wallpaper)) {
                new PreviewLoadTask(this, (byte) 0).execute(wallpaper);
            } else {
                refresh();
            }
            MobclickThemeReceiver.sendEvent(this, "ThemeStore", "apply");
        } else if (!TextUtils.isEmpty(theme.zipUrl)) {
            downloading = true;
            // Progress 0 disables the button and starts drawing the bar.
            button.setProgress(0);
            // Spaces in the name become %20 in the zip file name; for example Dark Sky gives
            // themeDir + Dark%20Sky.zip.
            File zip = new File(FileUtils.themeDir + theme.name.replace(" ", "%20") + ".zip");
            new ThemeDownloadTask(this, zip).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, theme.zipUrl);
            MobclickThemeReceiver.sendEvent(this, "ThemeStore", "download");
        }
    }

    final void onDownloadProgress(int percent) {
        button.setProgress(percent);
    }

    /** Extracts a downloaded zip into the theme's folder; its install broadcast refreshes this screen. */
    final void onDownloadDone(boolean ok, File zip) {
        // A failed download ends the download state here and shows download again, because only an
        // install reaches installReceiver.
        if (!ok) {
            downloading = false;
            refresh();
            Toast.makeText(this, R.string.theme_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // downloading stays true during extraction, so the button is not reset until the install
        // broadcast arrives.
        new ZipExtractTask(zip.getPath(), FileUtils.themeDir + theme.name.replace(" ", "%20"), this).execute();
    }

    /**
     * Refills the list the pager adapter was built with, then notifies the adapter.
     */
    final void onPreviewsLoaded(List<Bitmap> bitmaps) {
        previews.clear();
        previews.addAll(bitmaps);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the previews: the theme's preview urls, else its wallpaper.jpg, else the placeholder.
     */
    static final class PreviewFetchTask extends AsyncTask<Void, Void, List<Bitmap>> {
        private final ThemeDownloadActivity activity;

        PreviewFetchTask(ThemeDownloadActivity activity) {
            this.activity = activity;
        }

        @Override
        protected List<Bitmap> doInBackground(Void... params) {
            List<Bitmap> bitmaps = new ArrayList<>();
            // Each url is fetched and decoded in turn; a failing url is logged and skipped without
            // stopping the rest, and a stream that cannot be decoded is left out.
            for (String url : activity.theme.previewUrls) {
                InputStream in = null;
                try {
                    in = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
            // Used only when no url gave a bitmap: first the installed wallpaper.jpg, then the
            // bundled drawable. The list can still come back empty if both decodes fail.
            if (bitmaps.isEmpty()) {
                File wallpaper = new File(activity.themeFolder(), "wallpaper.jpg");
                Bitmap bitmap = wallpaper.exists() ? BitmapFactory.decodeFile(wallpaper.getPath()) : null;
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.R);
                }
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
            return bitmaps;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            // Results are dropped if the activity is already finishing.
            if (!activity.isFinishing()) {
                activity.onPreviewsLoaded(bitmaps);
            }
        }
    }
}
