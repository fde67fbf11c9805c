/*
 * Finishes the ClearAdDialogActivity passed at construction on any click, and records no analytics
 * event.
 */
package launcher.mi.ad;

import android.view.View;

/** The popup's close button: closes the popup. */
final class CloseClickListener implements View.OnClickListener {
    private final ClearAdDialogActivity activity;

    CloseClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
