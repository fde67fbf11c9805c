package rounded.corners.roundcorner.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers ScreenReceiver at run time (screen on/off are not delivered to manifest receivers) and
 * holds the listener it reports to.
 */
public final class ScreenOwner {
    /**
     * A new register replaces the listener; unregister keeps it.
     */
    ScreenListener listener;
    private final Context context;
    private ScreenReceiver receiver;

    public ScreenOwner(Context context) {
        this.context = context;
    }

    public void register(ScreenListener listener) {
        this.listener = listener;
        // The receiver is registered once; a register after unregister creates a new one.
        if (receiver == null) {
            receiver = new ScreenReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Configuration changes, such as rotation, reach the listener as onConfigChanged.
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
