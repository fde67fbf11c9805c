package launcher.mi.ad;

import android.view.View;

import com.charging.model.MobiOffer;

import launcher.mi.launcher.util.AppUtil;

/** A tap on a house offer: opens the offered app's store page and closes the popup. */
final class RecommendClickListener implements View.OnClickListener {
    private final ClearAdDialogActivity activity;

    RecommendClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The offer rides in the tapped view's tag. Without one no store page opens, but the popup
        // still closes.
        MobiOffer offer = (MobiOffer) v.getTag();
        if (offer != null) {
            AppUtil.gotoGooglePlay(activity, offer.packageName);
        }
        activity.finish();
    }
}
