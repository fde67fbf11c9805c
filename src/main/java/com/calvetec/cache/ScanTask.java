/*
 * Scans app cache sizes in the background. onPreExecute loads installed apps on the UI thread.
 * doInBackground sends one stats request per app through CacheManager.invokeMethod, then waits on
 * the latch that ScanObserver releases after the last app's result. onPostExecute hands the
 * manager's cache list to the callback. From API 23 no requests are sent and the list is returned
 * as it stands.
 */
package com.calvetec.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class ScanTask extends AsyncTask {

    final CacheManager          owner;
    List<ApplicationInfo>       installedApps;
    CountDownLatch              doneLatch = new CountDownLatch(1);
    /**
     * Progress counter, starting at 1, posted and incremented by ScanObserver on each result.
     */
    int                         scannedCount = 1;
    
    public ScanTask(CacheManager owner) {
        this.owner = owner;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return scanPackages();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Null when the app list could not be loaded; otherwise the manager's cacheList itself,
        // not a copy.
        List<CacheInfo> cacheInfoList = (List<CacheInfo>) result;
        if(owner.callback != null) {
            owner.callback.onScanCompleted(cacheInfoList);
        }
    }

    @Override
    protected final void onPreExecute() {
		try {
            installedApps = owner.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        } catch(RuntimeException e) {
            e.printStackTrace();
        }
        if(owner.callback != null) {
            // 回调接口没有开始扫描的通知，这里只读取应用数量
            installedApps.size();
        }
    }
    
    @Override
    protected final void onProgressUpdate(Object[] vals) {
        Integer[] values = (Integer[]) vals;
        if(owner.callback != null) {
            // 回调接口没有进度通知，这里只读取进度和应用数量
            values[0].intValue();
            installedApps.size();
        }
    }

    // 供 ScanObserver 发布扫描进度
    void publishScanProgress(Integer... values) {
        // Exposes the protected publishProgress to ScanObserver, which runs on another thread;
        // onProgressUpdate then runs on the UI thread.
        publishProgress(values);
    }
    
    private List<CacheInfo> scanPackages() {
        // If loading apps failed in onPreExecute, the callback receives null.
        if(installedApps == null) {
            return null;
        }

        if(Build.VERSION.SDK_INT < 23) {
            for (ApplicationInfo applicationinfo : installedApps) {
                // Requests go out only while owner.scanning is true; clearing it stops any further
                // requests.
                if(owner.scanning) {
                    CacheManager.invokeMethod(owner, "getPackageSizeInfo", new Object[]{applicationinfo.packageName, new ScanObserver(this)});
                }
            	// 每个应用的结果在 ScanObserver 的 onGetStatsCompleted() 中处理
            }
            
            try {
                // Blocks the worker thread until ScanObserver counts down after the last app's
                // result.
                this.doneLatch.await();
            } catch(InterruptedException ie) {
                ie.printStackTrace();
            }
        } else {
            // The flag is reset straight away, and cacheList keeps whatever it already held.
            owner.scanning = false;
        }
        return this.owner.cacheList;
    }
    
}
