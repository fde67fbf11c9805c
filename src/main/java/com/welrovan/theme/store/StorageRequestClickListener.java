/*
 * Whichever dialog button is pressed, broadcasts the .REQUEST_STORAGE_INTENT action limited by
 * setPackage to this app's own package, so receivers in other apps don't get it.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

final class StorageRequestClickListener implements DialogInterface.OnClickListener {

    private final ThemeTabActivity activity;
    
    StorageRequestClickListener(final ThemeTabActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(".REQUEST_STORAGE_INTENT");
        intent.setPackage(this.activity.getPackageName());
        this.activity.sendBroadcast(intent);
    }
}
