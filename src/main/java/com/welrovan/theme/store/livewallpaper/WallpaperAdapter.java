/*
 * Binds wallpaper items to grid cells and, when a thumbnail is tapped, either applies that
 * wallpaper at once or downloads it first. For most types onClick checks for the local files; if
 * present it calls WallpaperSetter directly, otherwise it shows the shared progress dialog and
 * starts a DownloadTask whose DownloadResultHandler closes the dialog and, on success, runs a
 * type-specific Runnable that repeats the same check and apply. The dialog's DismissListener
 * cancels the download if it is closed early. Video items go through VideoWallpaperHelper or
 * VideoPreviewActivity instead.
 */
package com.welrovan.theme.store.livewallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.livewallpaper.bezierclock.BezierWallpaperService;
import com.welrovan.theme.store.livewallpaper.gradient.GradientWallpaperService;
import com.welrovan.theme.store.livewallpaper.hypnoclock.Clock2WallpaperService;
import com.welrovan.theme.store.livewallpaper.particle.ParticleWallpaperServices;
import com.welrovan.theme.store.livewallpaper.space.SpaceWallpaperServices;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoPreviewActivity;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoWallpaperHelper;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoWallpaperService;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ01WallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ02WallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ03WallpaperServices;
import com.welrovan.theme.store.util.CustomProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class WallpaperAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Package-private because the Runnable helpers read it to apply wallpapers.
     */
    Context context;
    int itemWidth;
    int itemHeight;
    /**
     * The most recent download; each startDownload replaces it, and DismissListener reads it to
     * cancel.
     */
    DownloadTask downloadTask;
    /**
     * Null until the first download, then created once by showProgressDialog and reused for later
     * ones.
     */
    CustomProgressDialog progressDialog;

    private int columnCount;
    private ArrayList<WallpaperItem> wallpapers;
    private WallpaperManager wallpaperManager;
    /**
     * One instance made up front, used only to call setToWallpaper for cached videos.
     */
    private VideoWallpaperService videoService;
    /**
     * Set only when a video item is tapped while the video service is not the running wallpaper.
     */
    private String videoPath;
    /**
     * Last tapped item, returned by getSelectedWallpaper.
     */
    private WallpaperItem selectedWallpaper;

    public WallpaperAdapter(@NonNull Context context, @NonNull ArrayList<WallpaperItem> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.wallpaperManager = WallpaperManager.getInstance(this.context);
        videoService = new VideoWallpaperService();
        columnCount = this.context.getResources().getInteger(R.integer.c);
        // Splits the screen width, less (columns + 1) gaps of 3 density-scaled pixels, evenly
        // among the columns; e.g. width 1080, density 3, 3 columns gives (1080 - 36) / 3 = 348.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columnCount + 1) * 3 * ScreenConfig.density) / columnCount);
        // Fixed roughly 16:9 portrait cell: 348 wide gives 348 * 1.777 = 618.4, truncated to 618.
        itemHeight = (int) (itemWidth * 1.777f);
    }

    private void startDownload(String downloadLink, String downloadFolder, String extractFolder, String filename, final Runnable runnable) {
        // A filename resolving outside downloadFolder is refused before any task starts, and the
        // dialog the caller already showed is closed so it does not stay up.
        if (! isInside(new File(downloadFolder + File.separator), new File(downloadFolder + File.separator + filename))) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        // Replacing the field means DismissListener only ever cancels the newest task.
        downloadTask = new DownloadTask(downloadLink, downloadFolder, extractFolder, filename);
        // The handler closes the dialog on either outcome and runs the runnable only on success.
        downloadTask.setCallback(new DownloadResultHandler(this, runnable));
        downloadTask.execute();
    }

    /**
     * Same containment test as FileDownloadTask's, except an IOException during canonicalisation
     * counts as outside instead of propagating.
     */
    private static boolean isInside(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            if (! basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void showProgressDialog() {
        // Built once; the listener attached here ties closing the dialog to cancelling the current
        // download.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(context, R.style.b,
                        R.layout.E);
            progressDialog.setProgressStyle(CustomProgressDialog.STYLE_SPINNER);
            progressDialog.setupView();
            // Back press dismisses it and so cancels the download through DismissListener; taps
            // outside do not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DismissListener(this));
        }
        progressDialog.show();
    }

    public final WallpaperItem getSelectedWallpaper() {
        return selectedWallpaper;
    }

    @Override
    public final int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates WallpaperViewHolder.
        WallpaperViewHolder realHolder = (WallpaperViewHolder) holder;
        WallpaperItem wallpaper = wallpapers.get(position);
        Picasso.with(context)
                .load(wallpaper.previewUrl)
                .placeholder(R.drawable.R)
                .into(realHolder.thumbnail);
        // onClick reads this tag back to find the item, so it is reset on every bind as views are
        // recycled.
        realHolder.thumbnail.setTag(position);
        String name = wallpaper.getName();
        // Capitalises just the first letter, e.g. "oCEAN wave" becomes "Ocean wave"; an empty name
        // throws StringIndexOutOfBoundsException from substring(0, 1).
        realHolder.titleView.setText(name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase());

        // Only video items show the views counter; the listed live types hide it, and any other
        // type leaves the layer as the recycled view had it.
        switch (wallpaper.getType()) {
            case "type_video_wallpaper":
                realHolder.viewsLayer.setVisibility(View.VISIBLE);
                // Appending "" turns the int into text, so setText does not treat it as a resource
                // id.
                realHolder.viewsText.setText(wallpaper.views + "");
                break;
            case "type_water_ripple_wallpaper":
            case "gradient":
            case "bezier_clock":
            case "hypnotic_clock":
            case "particle":
            case "xperiaz01":
            case "xperiaz02":
            case "xperiaz03":
            case "space":
                realHolder.viewsLayer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the thumbnail's id is handled; its tag, set in onBindViewHolder, is the adapter
        // position.
        if (v.getId() == R.id.B) {
            int position = (int) v.getTag();
            final WallpaperItem wallpaper = wallpapers.get(position);
            // Recorded before branching, so it reflects the tap even if a later download fails.
            selectedWallpaper = wallpaper;
            String link = wallpaper.url;
            // Every downloadable type shares this folder for download and extraction, and the
            // archive is named after the item plus ".zip".
            String destination = WallpaperFileHelper.DIR + File.separator + ".ThemePlay/wallpaper/LiveWallpaper";
            String filename = wallpaper.getName() + ".zip";

            if (wallpaper.getType().equals("type_water_ripple_wallpaper")) {
                String backgroundPath = wallpaper.getFileName();
                String foregroundPath = wallpaper.getSecondaryFileName();
                File file1 = new File(WallpaperFileHelper.DIR + File.separator + backgroundPath);
                File file2 = new File(WallpaperFileHelper.DIR + File.separator + foregroundPath);

                // Both layers must exist; if either is missing the whole archive is fetched and
                // WaterRippleRunnable rechecks both afterwards.
                if (file1.exists() && file2.exists()) {
                    WallpaperSetter.setWaterRippleWallpaper(context, backgroundPath, foregroundPath);
                } else {
                    showProgressDialog();
                    startDownload(link, destination, destination, filename, new WaterRippleRunnable(this, wallpaper));
                }
            } else if (wallpaper.getType().equals("type_video_wallpaper")) {
                String urlPrevImg = wallpaper.previewUrl;
                String urlVideo = wallpaper.videoUrl;
                String videoName = wallpaper.getName();
                // If the video service is already the running wallpaper, the preview screen is
                // always opened instead of switching directly.
                if (! WallpaperSetter.isLiveWallpaperRunning(context, VideoWallpaperService.class.getName())) {
                    // A local copy is expected at <external storage>/VideoWallpaper/<name>.mp4.
                    videoPath = Environment.getExternalStorageDirectory() + "/" + "VideoWallpaper" + "/" + videoName + ".mp4";

                    // A cached video is applied at once by storing its path and name for the
                    // service; otherwise the preview screen is opened with the item's URLs.
                    if (new File(videoPath).exists()) {
                        VideoWallpaperHelper.saveVideoPath(context, videoPath);
                        VideoWallpaperHelper.saveVideoName(context, videoName);
                        videoService.setToWallpaper(context);
                    } else {
                        VideoPreviewActivity.start(context, position, urlPrevImg, urlVideo, videoName);
                    }
                } else {
                    VideoPreviewActivity.start(context, position, urlPrevImg, urlVideo, videoName);
                }
            } else if (wallpaper.getType().equals("gradient")) {
                // Gradient needs no files, so it is set with no check or download.
                WallpaperSetter.setLiveWallpaper(context, GradientWallpaperService.class);
            } else if (wallpaper.getType().equals("bezier_clock")) {
                String configPath = wallpaper.getFileName();
                // The clock types check the file name as given, not under WallpaperFileHelper.DIR
                // as the particle and xperiaz types do.
                File configFile = new File(configPath);
                if (configFile.exists()) {
                    WallpaperSetter.saveBezierClockPath(context, configPath);
                    WallpaperSetter.setLiveWallpaper(context, BezierWallpaperService.class);
                } else {
                    showProgressDialog();
                    startDownload(link, destination, destination, filename, new BezierRunnable(this, wallpaper));
                }
            } else if (wallpaper.getType().equals("hypnotic_clock")) {
                String configPath = wallpaper.getFileName();
                if (new File(configPath).exists()) {
                    WallpaperSetter.saveHypnoClockPath(context, configPath);
                    WallpaperSetter.setLiveWallpaper(context, Clock2WallpaperService.class);
                } else {
                    showProgressDialog();
                    startDownload(link, destination, destination, filename, new Clock2Runnable(this, wallpaper));
                }
            } else if (wallpaper.getType().equals("particle")) {
                String backgroundPath = wallpaper.getFileName();
                // The file is resolved under WallpaperFileHelper.DIR, while the saved value stays
                // the relative name.
                File file = new File(WallpaperFileHelper.DIR + File.separator + backgroundPath);

                if (file.exists()) {
                    WallpaperSetter.saveParticlePath(context, backgroundPath);
                    WallpaperSetter.setLiveWallpaper(context, ParticleWallpaperServices.class);
                } else {
                    showProgressDialog();
                    startDownload(link, destination, destination, filename, new ParticleRunnable(this, wallpaper));
                }
            } else if (wallpaper.getType().equals("xperiaz01")) {
                String xperiaZ01Filepath = wallpaper.getFileName();
                // Same check-then-download pattern as particle; XperiaZ01Runnable repeats this
                // exact check once the download succeeds.
                File file = new File(WallpaperFileHelper.DIR + File.separator + xperiaZ01Filepath);
                if (file.exists()) {
                    WallpaperSetter.saveXperiaZ01Path(context, xperiaZ01Filepath);
                    WallpaperSetter.setLiveWallpaper(context, XperiaZ01WallpaperServices.class);
                } else {
                    showProgressDialog();
                    startDownload(link, destination, destination, filename, new XperiaZ01Runnable(this, wallpaper));
                }
            } else if (wallpaper.getType().equals("xperiaz02")) {
                String xperiaZ02Filepath = wallpaper.getFileName();
                // Same pattern again, with XperiaZ02Runnable repeating the check after download.
                File file = new File(WallpaperFileHelper.DIR + File.separator + xperiaZ02Filepath);
                if (file.exists()) {
                    WallpaperSetter.saveXperiaZ02Path(context, xperiaZ02Filepath);
                    WallpaperSetter.setLiveWallpaper(context, XperiaZ02WallpaperServices.class);
                } else {
                    showProgressDialog();
                    startDownload(link, destination, destination, filename, new XperiaZ02Runnable(this, wallpaper));
                }
            } else if (wallpaper.getType().equals("xperiaz03")) {
                String xperiaZ03Filepath = wallpaper.getFileName();
                // Same pattern, with XperiaZ03Runnable repeating the check after download.
                File file = new File(WallpaperFileHelper.DIR + File.separator + xperiaZ03Filepath);
                if (file.exists()) {
                    WallpaperSetter.saveXperiaZ03Path(context, xperiaZ03Filepath);
                    WallpaperSetter.setLiveWallpaper(context, XperiaZ03WallpaperServices.class);
                } else {
                    showProgressDialog();
                    startDownload(link, destination, destination, filename, new XperiaZ03Runnable(this, wallpaper));
                }
            } else if (wallpaper.getType().equals("space")) {
                // Existence is tested on the full file path, but the value saved is the config
                // name.
                String spaceConfigPath = wallpaper.getFilePath();
                File file = new File(spaceConfigPath);
                if (file.exists()) {
                    String spaceConfigName = wallpaper.getConfigName();
                    WallpaperSetter.saveSpaceConfig(context, spaceConfigName);
                    WallpaperSetter.setLiveWallpaper(context, SpaceWallpaperServices.class);
                } else {
                    showProgressDialog();
                    startDownload(link, destination, destination, filename, new SpaceRunnable(this, wallpaper));
                }
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated unattached because RecyclerView adds the view itself; the holder receives this
        // adapter, which is a View.OnClickListener.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.h, parent, false);
        return new WallpaperViewHolder(this, itemView);
    }
}
