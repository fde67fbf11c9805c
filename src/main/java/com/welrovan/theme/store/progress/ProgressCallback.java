/*
 * Receives a download percentage with the URL it belongs to, on a worker thread.
 */
package com.welrovan.theme.store.progress;

import androidx.annotation.IntRange;
import androidx.annotation.WorkerThread;

public interface ProgressCallback extends com.renmeria.loader.ProgressListener {
    @WorkerThread
    void onProgress(@IntRange int progress, String processUrl);
}
