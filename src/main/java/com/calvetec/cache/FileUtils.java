/*
 * Size helpers for cleaning. A lazily created shared instance measures and deletes folders
 * recursively, and a static method formats byte counts. deleteFile records the name of each file
 * or empty folder it removes in TrashScanFragment.lastScanPath.
 */
package com.calvetec.cache;

import com.calvetec.clean.TrashScanFragment;

import java.io.File;
import java.text.DecimalFormat;

public final class FileUtils {
	
    private static FileUtils instance;
    
	public static FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils();
		}
        return instance;
    }
	
	public static String formatSize(long size) {
        String formatted = "";

        // With the "#.0" pattern, 512 gives "512.0B", 1536 gives "1.5K", and 1610612736 gives
        // "1.5G". Zero is handled separately because this pattern would print it as ".0".
        DecimalFormat df = new DecimalFormat("#.0");

        if (size == 0) {
            formatted = "0B";
        } else if (size < 1024) {
            formatted = df.format((double) size) + "B";
        } else if (size < 1048576) {
            formatted = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            formatted = df.format((double) size / 1048576) + "M";
        } else {
            formatted = df.format((double) size / 1073741824) + "G";
        }
        return formatted;
    }
	
	/**
     * 获取指定文件大小
     * @throws Exception 
     */
	public final long getFolderSize(File file) throws Exception {
    	long size = 0;
        // listFiles returns null for a plain file or an unreadable folder, and the loop then
        // throws NullPointerException, so callers must pass a readable directory.
        File flist[] = file.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
            	size = size + getFolderSize(flist[i]);
            } else {
            	size = size + flist[i].length();
            }
        }
        return size;
    }
    
    /**
     * 删除文件
     */
	public final void deleteFile(File file) {
        // A path that is neither file nor directory returns at once. A non-empty directory is
        // emptied recursively, then deleted without updating lastScanPath. Files and empty or
        // unlistable directories fall through to the bottom.
        if (!file.isFile()) {
            if (!file.isDirectory()) {
                return;
            }
            File files[] = file.listFiles();
            if(files != null && files.length != 0) {
	            for (int i = 0; i < files.length; i++) {
	                this.deleteFile(files[i]); // 递归的方式删除文件夹
	            }
	            file.delete();
	            return;
            }
        }
        // 文件或空文件夹
        TrashScanFragment.lastScanPath = file.getName();
        file.delete();
    }
    
}
