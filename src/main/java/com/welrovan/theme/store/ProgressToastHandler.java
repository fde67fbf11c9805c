/*
 * Turns the wallpaper task's result codes into feedback. 1001 hides the progress bar and shows a
 * short failure toast; 1002 shows a long success toast and leaves the bar to the task's
 * onPostExecute. Every message is then passed to Handler's own handleMessage.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welrovan.theme.R;

final class ProgressToastHandler extends Handler {
    final WallpaperCropperActivity activity;

    ProgressToastHandler(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1001) {
            ((ProgressBar) this.activity.findViewById(R.id.progress_bar)).setVisibility(View.INVISIBLE);
            Toast.makeText(this.activity.getApplicationContext(), R.string.set_wallpaper_failed, Toast.LENGTH_SHORT).show();
        }
        if (msg.what == 1002) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.set_wallpaper_done, Toast.LENGTH_LONG).show();
        }
        super.handleMessage(msg);
    }
}
