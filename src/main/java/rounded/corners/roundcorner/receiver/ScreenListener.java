/*
 * Callbacks for screen-on, screen-off and configuration-change events.
 */
package rounded.corners.roundcorner.receiver;

public interface ScreenListener {
    void onConfigChanged();

    void onScreenOff();

    void onScreenOn();
}
