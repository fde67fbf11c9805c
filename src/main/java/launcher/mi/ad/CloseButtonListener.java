package launcher.mi.ad;

import android.view.View;

import launcher.mi.launcher.asynchttp.MobclickAgentEvent;

/** The close button once an ad shows beside it: closes the popup and counts the close. */
final class CloseButtonListener implements View.OnClickListener {
    private final ClearAdDialogActivity activity;

    CloseButtonListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logged before finishing, with the ad place as the value, so closes are counted per
        // place.
        MobclickAgentEvent.onEvent(activity.getApplicationContext(), "new_pop_ad_close_para", activity.adPlace);
        activity.finish();
    }
}
