/*
 * Callback for download progress, called on a worker thread with a percentage declared as 0–100
 * and the URL being downloaded.
 */
package com.renmeria.loader;

import androidx.annotation.IntRange;
import androidx.annotation.WorkerThread;

public interface ProgressListener {
    @WorkerThread
    void onProgress(@IntRange(from = 0, to = 100) int percentage, String url);
}
