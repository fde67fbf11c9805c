/*
 * When the system reports a clear as done, resets the manager's clearing flag and releases
 * ClearTask's latch, whatever the success flag says.
 */
package com.calvetec.cache;

import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

final class ClearObserver extends IPackageDataObserver.Stub {

	final ClearTask task;

	ClearObserver(ClearTask task) {
        this.task = task;
    }
	
	@Override
	public final void onRemoveCompleted(String pkgName, boolean succeed) throws RemoteException {
		this.task.owner.clearing = false;
		task.doneLatch.countDown();
	}

}
