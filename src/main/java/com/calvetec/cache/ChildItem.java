/*
 * Holds one row of the cleanup list. Depending on the group, it wraps an ApkInfo, a CacheInfo or
 * an OtherCache, or stands alone with a label, file count and byte size. The selected flag is the
 * checkbox state: the adapter and listeners read and write it, and it starts false.
 */
package com.calvetec.cache;

import java.text.DecimalFormat;

public final class ChildItem {
	
    private ApkInfo apkInfo;
    private CacheInfo cacheInfo;
    private OtherCache group;
    private String label;
    private String summary;
    private String detail;
    private long size;
    private int count;
    private boolean selected;

    public ChildItem() {
    }

    /**
     * Used for other-cache rows, where getGroup returns this parent. The no-argument constructor
     * leaves it null.
     */
    public ChildItem(OtherCache parent) {
        this.group = parent;
    }

	public final CacheInfo getCacheInfo() {
		return this.cacheInfo;
	}

	public final void setCount(int count) {
        this.count = count;
    }

	public final void setSize(long size) {
        this.size = size;
    }

	public final void setApkInfo(ApkInfo apkInfo) {
        this.apkInfo = apkInfo;
    }

    public final void setCacheInfo(CacheInfo cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

	public final void setLabel(String label) {
        this.label = label;
    }

	/**
	 * Set directly by the adapter when a checked group 1 header is drawn, and read back when rows
	 * are bound.
	 */
	public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final String getLabel() {
        return label;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getSummary() {
        return summary;
    }
    
    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final String getDetail() {
        return detail;
    }

    public final int getCount() {
        return count;
    }

	public final ApkInfo getApkInfo() {
		return apkInfo;
	}

	/**
	 * Follows the same B/KB/MB rules as ApkInfo.getFormattedSize: 0 gives "0B", 2048 gives
	 * "2.00KB", and 1572864 gives "1.50MB".
	 */
	public final String getFormattedSize() {
        DecimalFormat df = new DecimalFormat("0.00");
        
        if (size/1024 <= 0) {
        	return size + "B";
        } else if (size/(1024*1024) <= 0) {
        	double format = size/1024.0;
        	return df.format(format) + "KB";
        }
        double format = size/1024.0/1024.0;
        
        return df.format(format) + "MB";
    }

	public final long getSize() {
		return size;
	}

	public final OtherCache getGroup() {
		return this.group;
	}

	public final boolean isSelected() {
		return this.selected;
	}

}
