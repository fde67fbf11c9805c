/*
 * On each user-present broadcast, updates the private "unlock_preferences" store: it bumps an
 * unlock counter and removes a second key when its stored value is positive. Every other action is
 * ignored.
 */
package com.example.application.usetime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.application.usetime.util.PrefKeys;

public class StartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {

            SharedPreferences.Editor editor;
            SharedPreferences prefs = context.getSharedPreferences("unlock_preferences", Context.MODE_PRIVATE);
            editor = prefs.edit();
            // Concatenating with an empty string turns the first two entries from
            // PrefKeys.getKeys() into String preference keys.
            String lockOnKey = "" + PrefKeys.getKeys()[0];
            String unlockKey = "" + PrefKeys.getKeys()[1];
            final int lockValue = prefs.getInt(lockOnKey, 0);
            if (lockValue > 0) {
                editor.remove(lockOnKey);
            }
            // A missing counter reads as 0, so the first unlock stores 1.
            final int unlockValue = prefs.getInt(unlockKey, 0);
            editor.putInt(unlockKey, unlockValue + 1);
            // commit writes synchronously, so both the removal and the increment are saved before
            // onReceive returns.
            editor.commit();

        }
    }
}
