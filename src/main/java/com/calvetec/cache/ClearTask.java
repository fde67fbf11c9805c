/*
 * Runs in the background below API 23: asks the package manager to free storage, then blocks until
 * ClearObserver, or a request that was not made, counts down the latch. onPostExecute then tells
 * the callback that clearing has finished.
 */
package com.calvetec.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class ClearTask extends AsyncTask {

	final CacheManager owner;
	private List<ApplicationInfo> installedApps;
	/**
	 * One-shot latch; each ClearTask instance is run once, as AsyncTask requires.
	 */
	CountDownLatch doneLatch = new CountDownLatch(1);

	ClearTask(CacheManager owner) {
        this.owner = owner;
    }
	
	@Override
	protected final Object doInBackground(Object[] parms) {
		return freeStorage((Long[])parms);
	}

	private Long freeStorage(Long ... sizes) {
        String dir = Environment.getDataDirectory().getAbsolutePath();
        StatFs sf = new StatFs(dir);
        
        long needSize = sizes[0];
        if (Build.VERSION.SDK_INT < 23) {
            // The request target is current free space plus twice the requested size. With
            // 1,000,000,000 bytes free and 50,000,000 requested, that gives 1,100,000,000.
            long availablespace = (long)sf.getFreeBlocks() * (long)sf.getBlockSize();
            if (!CacheManager.invokeMethod(owner, "freeStorageAndNotify", new Object[]{availablespace + needSize*2, new ClearObserver(this)})) {
            	// A request that was not made gets no callback, so nothing is waited for.
            	this.owner.clearing = false;
            	this.doneLatch.countDown();
            }
            try {
            	// An interrupt ends the wait silently, and the result is still returned.
            	this.doneLatch.await(); // 阻塞，直到 ClearObserver 通知删除完成
            } catch (InterruptedException e) {
            }
        }
        // Returns the requested size unchanged. From API 23 nothing is requested and this is
        // reached at once.
        return needSize;
    }

	@Override
	protected final void onPostExecute(Object result) {
		if (this.owner.callback != null) {
			this.owner.callback.onClearCompleted();
		}
	}
	
	@Override
	protected final void onPreExecute() {
		try {
			this.installedApps = this.owner.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

}
