/*
 * Receives each package's size result from a stats request. Every call advances ScanTask's
 * progress count. Packages with more than 20KB of cache go into the manager's list and the
 * fragment's running total. When the last installed app's result arrives, scanning ends and
 * ScanTask's latch is released.
 */
package com.calvetec.cache;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.calvetec.clean.TrashScanFragment;

final class ScanObserver extends IPackageStatsObserver.Stub {

	final ScanTask scanTask;

	ScanObserver(ScanTask scanTask) {
       this.scanTask = scanTask;
    }
	
	@Override
	public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded) 
			throws RemoteException {
		// Posts the count before incrementing it, so the first result reports 1, since
		// scannedCount starts at 1.
		this.scanTask.publishScanProgress(new Integer[]{Integer.valueOf(this.scanTask.scannedCount++)});
	    if (succeeded && this.scanTask.owner.scanning) {
	    	try {
	    		// 20 * 1024 is 20480 bytes; a package with exactly 20480 bytes of cache is
	    		// skipped.
	    		if (pStats.cacheSize > (20 * 1024)) { // 只有缓存大于20KB，才读取数据
	    			this.scanTask.owner.cacheList.add(new CacheInfo(pStats.packageName, 
	    					this.scanTask.owner.packageManager.getApplicationLabel(this.scanTask.owner.packageManager.getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA)).toString(), 
	    					this.scanTask.owner.packageManager.getApplicationIcon(pStats.packageName),
	    					pStats.cacheSize,
	    					pStats.dataSize,
	    					pStats.codeSize));
	    			
	    			TrashScanFragment.cacheSize += pStats.cacheSize;
	    			
	    			// Looks up the same label again to show which app was last counted.
	    			TrashScanFragment.currentAppName = this.scanTask.owner.packageManager.getApplicationLabel(this.scanTask.owner.packageManager.getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA)).toString();
	    			
	    		}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} 
	    }
	    // 收到最后一个应用程序的结果，表示缓存扫描结束
	    if (pStats.packageName.equals(this.scanTask.installedApps.get(this.scanTask.installedApps.size() - 1).packageName)) {
	    	this.scanTask.owner.scanning = false;
	    	this.scanTask.doneLatch.countDown();
	    }
	    
	}

}
