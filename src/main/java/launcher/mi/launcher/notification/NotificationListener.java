package launcher.mi.launcher.notification;

import android.service.notification.NotificationListenerService;

/**
 * The launcher's notification listener (for the badges); the user enables it in the system
 * settings, and SettingsProvider.isNotificationListenerServiceEnabled looks for this class there.
 */
public class NotificationListener extends NotificationListenerService {
}
