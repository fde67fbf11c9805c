/*
 * Wallpaper service whose engine builds a MediaPlayer on each new surface from the path stored by
 * VideoWallpaperHelper, plays it only while visible and releases it when the surface goes away. A
 * failed setup leaves the player null, so the visibility and destroy callbacks do nothing.
 */
package com.welrovan.theme.store.livewallpaper.videowallpaper;

import android.content.Context;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.welrovan.theme.store.livewallpaper.WallpaperSetter;

import java.io.IOException;

/**
 * Plays the stored video (VideoWallpaperHelper) muted and looping on the wallpaper's surface.
 */
public class VideoWallpaperService extends WallpaperService {

    /** Opens the system's live wallpaper preview for this service. */
    public final void setToWallpaper(Context context) {
        WallpaperSetter.setLiveWallpaper(context, VideoWallpaperService.class);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    final class VideoEngine extends Engine {
        private MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The path is read anew for every surface, so a newly saved video is picked up the
            // next time a surface is created.
            String path = VideoWallpaperHelper.read(VideoWallpaperService.this, VideoWallpaperHelper.KEY_PATH);
            player = new MediaPlayer();
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                player.setVolume(0.0F, 0.0F);
                // prepare is synchronous and must finish before start; the looping and volume
                // settings are set before it.
                player.prepare();
                // A hidden wallpaper stays prepared but paused; onVisibilityChanged starts it
                // later.
                if (isVisible()) {
                    player.start();
                }
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
                // Releasing and nulling the player makes the other callbacks skip it until a new
                // surface is created.
                player.release();
                player = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The player is null after a failed setup or after the surface was destroyed.
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else {
                player.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                // The player is released before super so it stops drawing to a surface that is
                // being torn down.
                player.release();
                player = null;
            }
            super.onSurfaceDestroyed(holder);
        }
    }
}
