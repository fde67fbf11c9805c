/*
 * Turns screen-on, screen-off and configuration-change broadcasts into calls on the owner's
 * listener, and ignores every other action.
 */
package rounded.corners.roundcorner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenReceiver extends BroadcastReceiver {
    final ScreenOwner owner;

    ScreenReceiver(ScreenOwner screenOwner) {
        this.owner = screenOwner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Comparing with the constant first keeps a null action from throwing.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            this.owner.listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            this.owner.listener.onScreenOff();
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            this.owner.listener.onConfigChanged();
        }
    }
}
