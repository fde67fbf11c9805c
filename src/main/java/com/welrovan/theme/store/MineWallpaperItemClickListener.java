/*
 * Applies the wallpaper tapped in the user's wallpaper list, or opens the image picker when the
 * header row is tapped. The row position, less one for the header, indexes wallpaperItems in the
 * shared MineWallpaperView, and the item's type string picks one branch. Plain images go to
 * WallpaperSetActivity. Each live type first checks that its files exist, stores its path or
 * configuration through WallpaperSetter or VideoWallpaperHelper, then asks for the matching
 * service. An unknown type, or a missing file, returns without any message.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.theme.store.livewallpaper.WallpaperFileHelper;
import com.welrovan.theme.store.livewallpaper.WallpaperSetter;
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

import java.io.File;

final class MineWallpaperItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Shared view that supplies the item list, the host activity, the video path and the wallpaper
     * service used by the branches below.
     */
    final MineWallpaperView wallpaperView;

    MineWallpaperItemClickListener(MineWallpaperView wallpaperView)
    {
        this.wallpaperView = wallpaperView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Id 0 is the header row, so tapping it opens the image picker instead of applying a
        // wallpaper.
        if (id == 0L)
        {
            MineWallpaperView.pickImage(wallpaperView);
            return;
        }
        // The first row is a header, so item positions are shifted by one
        int index = position - 1;
        // List.get throws if wallpaperItems has fewer entries than the adapter shows, so the list
        // must stay in step with the rows.
        WallpaperItem item = wallpaperView.wallpaperItems.get(index);
        if (item.type.equals("normal"))
        {
            Intent intent = new Intent(wallpaperView.getContext(), WallpaperSetActivity.class);
            // Turns a thumbnail path into the full image path: dir/thumb/a.png becomes dir/a.jpg.
            // Both replace calls act on every match in the string, not only the file name.
            String imagePath = item.path.replace("thumb/", "").replace(".png", ".jpg");
            intent.setData(Uri.fromFile(new File(imagePath)));
            // Request code 1 lets the activity tell this result apart when WallpaperSetActivity
            // returns.
            wallpaperView.activity.startActivityForResult(intent, 1);
            return;
        }
        if (item.type.equals("type_water_ripple_wallpaper"))
        {
            WallpaperFileHelper fileHelper = new WallpaperFileHelper(item.type, item.data);
            String firstPath = fileHelper.getFirstPath();
            String secondPath = fileHelper.getSecondPath();
            // Both files are resolved under WallpaperFileHelper.DIR, and the wallpaper is set only
            // if both exist.
            File firstFile = new File(WallpaperFileHelper.DIR + File.separator + firstPath);
            File secondFile = new File(WallpaperFileHelper.DIR + File.separator + secondPath);
            if (firstFile.exists() && secondFile.exists())
            {
                WallpaperSetter.setWaterRippleWallpaper(wallpaperView.activity, firstPath, secondPath);
            }
            return;
        }
        if (item.type.equals("type_video_wallpaper"))
        {
            String videoName = item.data;
            if (MineWallpaperView.isVideoWallpaperExist(wallpaperView, videoName))
            {
                // If the video service is not running, the shared video path and this name are
                // saved before setToWallpaper is called. If it is already running, the preview
                // activity opens instead with the list index and the name.
                if (!WallpaperSetter.isLiveWallpaperRunning(wallpaperView.activity, VideoWallpaperService.class.getName()))
                {
                    VideoWallpaperHelper.saveVideoPath(wallpaperView.activity, wallpaperView.videoPath);
                    VideoWallpaperHelper.saveVideoName(wallpaperView.activity, videoName);
                    wallpaperView.wallpaperService.setToWallpaper(wallpaperView.activity);
                    return;
                }
                VideoPreviewActivity.start(wallpaperView.activity, index, null, null, videoName);
            }
            return;
        }
        if (item.type.equals("gradient"))
        {
            WallpaperSetter.setLiveWallpaper(wallpaperView.activity, GradientWallpaperService.class);
            return;
        }
        if (item.type.equals("bezier_clock"))
        {
            // The bezier and hypnotic clock paths are checked as given. The particle and three
            // numbered types below are checked under WallpaperFileHelper.DIR. In every case the
            // path is saved in the form it was read, before the live wallpaper is requested.
            String path = new WallpaperFileHelper(item.type, item.data).getFirstPath();
            if (new File(path).exists())
            {
                WallpaperSetter.saveBezierClockPath(wallpaperView.activity, path);
                WallpaperSetter.setLiveWallpaper(wallpaperView.activity, BezierWallpaperService.class);
            }
            return;
        }
        if (item.type.equals("hypnotic_clock"))
        {
            String path = new WallpaperFileHelper(item.type, item.data).getFirstPath();
            if (new File(path).exists())
            {
                WallpaperSetter.saveHypnoClockPath(wallpaperView.activity, path);
                WallpaperSetter.setLiveWallpaper(wallpaperView.activity, Clock2WallpaperService.class);
            }
            return;
        }
        if (item.type.equals("particle"))
        {
            String path = new WallpaperFileHelper(item.type, item.data).getFirstPath();
            if (new File(WallpaperFileHelper.DIR + File.separator + path).exists())
            {
                WallpaperSetter.saveParticlePath(wallpaperView.activity, path);
                WallpaperSetter.setLiveWallpaper(wallpaperView.activity, ParticleWallpaperServices.class);
            }
            return;
        }
        if (item.type.equals("xperiaz01"))
        {
            String path = new WallpaperFileHelper(item.type, item.data).getFirstPath();
            if (new File(WallpaperFileHelper.DIR + File.separator + path).exists())
            {
                WallpaperSetter.saveXperiaZ01Path(wallpaperView.activity, path);
                WallpaperSetter.setLiveWallpaper(wallpaperView.activity, XperiaZ01WallpaperServices.class);
            }
            return;
        }
        if (item.type.equals("xperiaz02"))
        {
            String path = new WallpaperFileHelper(item.type, item.data).getFirstPath();
            if (new File(WallpaperFileHelper.DIR + File.separator + path).exists())
            {
                WallpaperSetter.saveXperiaZ02Path(wallpaperView.activity, path);
                WallpaperSetter.setLiveWallpaper(wallpaperView.activity, XperiaZ02WallpaperServices.class);
            }
            return;
        }
        if (item.type.equals("xperiaz03"))
        {
            String path = new WallpaperFileHelper(item.type, item.data).getFirstPath();
            if (new File(WallpaperFileHelper.DIR + File.separator + path).exists())
            {
                WallpaperSetter.saveXperiaZ03Path(wallpaperView.activity, path);
                WallpaperSetter.setLiveWallpaper(wallpaperView.activity, XperiaZ03WallpaperServices.class);
            }
            return;
        }
        if (item.type.equals("space"))
        {
            WallpaperFileHelper fileHelper = new WallpaperFileHelper(item.type, item.data);
            // The space type checks that getPath exists but stores getDataPath, so the checked
            // file and the saved setting are two different values.
            String path = fileHelper.getPath();
            if (new File(path).exists())
            {
                String dataPath = fileHelper.getDataPath();
                WallpaperSetter.saveSpaceConfig(wallpaperView.activity, dataPath);
                WallpaperSetter.setLiveWallpaper(wallpaperView.activity, SpaceWallpaperServices.class);
            }
        }
    }
}
