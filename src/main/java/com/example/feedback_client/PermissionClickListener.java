/*
 * Dialog button handler that requests MainActivity.permissions from the system, using request code
 * 1 to tag the result.
 */
package com.example.feedback_client;

import android.content.DialogInterface;

final class PermissionClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    PermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.requestPermissions(MainActivity.permissions, 1);
    }
}
