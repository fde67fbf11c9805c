/*
 * Receives the results of a finished cache scan and notice that clearing has finished.
 */
package com.calvetec.cache;

import java.util.List;

public interface CacheCallback {
    public void onScanCompleted(List<CacheInfo> cacheInfoList);
    public void onClearCompleted();
}
