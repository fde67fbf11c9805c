package com.calvetec.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the PackageManager, the scan and clear tasks, the flags they share and the collected cache
 * list.
 */
public final class CacheManager {
	
    static String TAG = "CacheManager";
    
    PackageManager packageManager;
	CacheCallback  callback = null;
    public ScanTask scanTask;
	public boolean scanning = false;
	public boolean clearing = false; // 正在清理标志位
	
	/**
	 * Filled by ScanObserver from binder threads and returned to the callback once the scan ends.
	 */
	List<CacheInfo> cacheList = Collections.synchronizedList(new ArrayList<CacheInfo>());
	
	private Context context;
	
	public CacheManager(PackageManager pm, Context context) {
        this.packageManager = pm;
        this.scanTask = new ScanTask(this);
        this.context = context;
    }

	// 通过反射按名称和参数个数调用 PackageManager 的方法；找不到时 method 为 null
	// Returns whether the call was made.
	static boolean invokeMethod(CacheManager manager, String methodName, Object[] args) {
		try {
			Method found = null;
			for (Method method : manager.packageManager.getClass().getMethods()) {
				// Overloads of the same name take other parameters, so the count must match too.
				if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
					found = method;
					break;
				}
			}
			// If no method matched, found is null and this line throws NullPointerException, which
			// none of the catch clauses handle.
			found.invoke(manager.packageManager, args);
			return true;
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		return false;
	}
	
	public final List<CacheInfo> getCacheList() {
		return this.cacheList;
	}
	
	/**
	 * Sets clearing before the task starts; ClearObserver resets it once the system reports
	 * completion, or ClearTask when the request could not be made.
	 */
	public final void clearCache(long size) {
		this.clearing = true;
		new ClearTask(this).execute(new Long[] { Long.valueOf(size) });
	}

	public final void setCallback(CacheCallback callback) {
		this.callback = callback;
	}
	
}
