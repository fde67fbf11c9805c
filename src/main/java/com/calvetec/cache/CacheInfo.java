/*
 * Mutable record of one package's label, icon and storage sizes. Each size starts at -1, meaning
 * not yet known, until a constructor sets it.
 */
package com.calvetec.cache;

import android.graphics.drawable.Drawable;

public final class CacheInfo {
    
	public String packageName;
	public String appName;
	public Drawable icon;
	public long cacheSize = -1;
	public long dataSize = -1;
	public long codeSize = -1;
	public long pendingSize = -1;
    
    public CacheInfo() {}
	
    private CacheInfo(String pkg, String label, Drawable icon, long size) {
        this.cacheSize    = size;
        this.packageName = pkg;
        this.appName    = label;
        this.icon        = icon;
    }
    
    private CacheInfo(String pkg, String label, Drawable icon, long cacheSize, long dataSize) {
        this(pkg, label, icon, cacheSize);
        this.dataSize = dataSize;
    }
    
    /**
     * Chains through both private constructors, each setting one more size, so cacheSize, dataSize
     * and codeSize are set here while pendingSize stays -1.
     */
    public CacheInfo(String pkg, String label, Drawable icon, long cacheSize, long dataSize, long codeSize) {
        this(pkg, label, icon, cacheSize, dataSize);
        this.codeSize = codeSize;
    }
    
	@Override
	public final String toString() {
		// Each size prints raw and in megabytes. The "all" total uses long division, so it shows
		// whole megabytes, truncated.
		return "mPackageName:" + packageName + "\n" + "mApplicationName:"
				+ appName + "\n" + "mCacheSize:" + cacheSize + "||"
				+ (cacheSize * 1.0) / (1024 * 1024) + "\n" + "mDataSize:"
				+ dataSize + "||" + (dataSize * 1.0) / (1024 * 1024) + "\n"
				+ "mCodeSize:" + codeSize + "||"
				+ (codeSize * 1.0) / (1024 * 1024) + "\n" + "all:"
				+ (cacheSize + dataSize + codeSize) / (1024 * 1024);
	}
	
}
