/*
 * Describes one APK file: its label, package, path, byte size, installed flag and icon. The
 * constructor sets every field once and the getters only read them. getFormattedSize turns the
 * byte count into a two-decimal B/KB/MB string for display.
 */
package com.calvetec.cache;

import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;

public final class ApkInfo {
	
    private String name; // apk名称
    private String packageName; // 包名
    private String apkPath; // apk路径
    private long size; // 大小
    private boolean installed; // 是否安装
    private Drawable icon; // 图标

    public ApkInfo(String name, String packageName, String apkPath, long size, boolean installed, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.size = size;
        this.installed = installed;
        this.icon = icon;
    }

    public final String getName() {
        return name;
    }

    /**
     * The unit is chosen by integer division. Under 1024 prints the raw count, so 500 gives
     * "500B". Under 1048576 divides once, so 1536 gives "1.50KB". Anything larger divides twice,
     * so 3145728 gives "3.00MB". A negative size also lands in the "B" branch, since -5/1024 is 0.
     */
    public final String getFormattedSize() {
        DecimalFormat df = new DecimalFormat("0.00");
        
        if (size/1024 <= 0) {
        	return this.size + "B";
        	
        } else if (size/(1024*1024) <= 0) {
        	double format = size/1024.0;
        	return df.format(format) + "KB";
        	
        }
        double format = size/1024.0/1024.0;
        
        return df.format(format) + "MB";
    }

    public final String getApkPath() {
        return apkPath;
    }

    public final boolean isInstalled() {
        return installed;
    }

    public final Drawable getIcon() {
        return icon;
    }

	public final long getSize() {
		return size;
	}

	@Override
	public final String toString() {
		return "ApkMessage [nName=" + name + ", mPackageName=" + packageName
				+ ", mSize=" + size + ", mApkFilePath=" + apkPath
				+ ", mIsInstall=" + installed + ", mIcon=" + icon + "]";
	}
    
}
