/*
 * Shows the junk scan screen: it stores the system notification manager in ThreadHolder's static
 * field, then places a TrashScanFragment over the whole window.
 */
package com.calvetec.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvetec.clean.TrashScanFragment;
import com.calvetec.util.ThreadHolder;

/**
 * Junk scan and clean screen: hosts TrashScanFragment, which scans as soon as it is shown.
 */
public class CleanJunkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, recreation included, so the static field is set before the
        // fragment transaction below is committed.
        ThreadHolder.notifications = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores the existing one, and a new one would start the scan again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new TrashScanFragment())
                    .commit();
        }
    }
}
