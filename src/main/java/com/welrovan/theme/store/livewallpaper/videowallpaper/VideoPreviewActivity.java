/*
 * start packs the position, preview URL, video URL and name into the intent, and onCreate reads
 * the name and URLs back from it. onCreate shows the title and preview, then starts a
 * FileDownloadTask when the target file is absent and a URL is given. onClick, the set button's
 * listener, proceeds only once the file exists and that task, if any, is finished. It then stores
 * the path and name through VideoWallpaperHelper, opens the wallpaper setting for
 * VideoWallpaperService and closes the screen.
 */
package com.welrovan.theme.store.livewallpaper.videowallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.livewallpaper.FileDownloadTask;

import java.io.File;

/**
 * Shows a video wallpaper's preview image and name, downloads the video to
 * VideoWallpaper/name.mp4 on the external storage when it is not there yet, and sets it as the
 * wallpaper once it is.
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener {

    static final String EXTRA_POSITION = "position";
    static final String EXTRA_PREVIEW_URL = "preview_url";
    static final String EXTRA_VIDEO_URL = "video_url";
    static final String EXTRA_VIDEO_NAME = "video_name";

    private File videoFile;
    private FileDownloadTask downloadTask;
    private String videoName;

    public static void start(Context context, int position, String previewUrl, String videoUrl, String videoName) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_PREVIEW_URL, previewUrl);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(EXTRA_VIDEO_NAME, videoName);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_video_preview);
        Intent intent = getIntent();
        videoName = intent.getStringExtra(EXTRA_VIDEO_NAME);
        String previewUrl = intent.getStringExtra(EXTRA_PREVIEW_URL);
        String videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);
        ((TextView) findViewById(R.id.video_preview_title)).setText(videoName);
        // With no preview URL the image view keeps whatever the layout gives it.
        if (previewUrl != null && !previewUrl.isEmpty()) {
            Picasso.with(this).load(previewUrl).placeholder(R.drawable.R).into((ImageView) findViewById(R.id.video_preview_image));
        }
        findViewById(R.id.video_preview_set).setOnClickListener(this);
        String dir = Environment.getExternalStorageDirectory() + File.separator + "VideoWallpaper";
        // The file name is the video name plus .mp4; a missing name extra gives null.mp4.
        videoFile = new File(dir, videoName + ".mp4");
        // A file already on storage is reused and nothing is downloaded; with no URL nothing is
        // downloaded either.
        if (!videoFile.exists() && videoUrl != null) {
            downloadTask = new FileDownloadTask(videoUrl, dir, videoFile.getName());
            downloadTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        // The status check also refuses while this screen's download is pending or running, even
        // when the file already exists.
        if (!videoFile.exists() || (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            Toast.makeText(this, R.string.live_video_downloading, Toast.LENGTH_SHORT).show();
            return;
        }
        // Path and name are saved before the wallpaper is set, so the engine reads the new path
        // when its surface is created.
        VideoWallpaperHelper.saveVideoPath(this, videoFile.getAbsolutePath());
        VideoWallpaperHelper.saveVideoName(this, videoName);
        new VideoWallpaperService().setToWallpaper(this);
        finish();
    }
}
