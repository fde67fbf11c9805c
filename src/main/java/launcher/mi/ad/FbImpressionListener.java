package launcher.mi.ad;

import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAd;

import launcher.mi.launcher.asynchttp.MobclickAgentEvent;

/** Counts the impression of the Facebook native ad shown in the popup. */
final class FbImpressionListener implements ImpressionListener {
    private final ClearAdDialogActivity activity;

    FbImpressionListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoggingImpression(NativeAd ad) {
        // Only logs the impression; the popup stays open. It shares its event name with clicks,
        // and the value "impression" tells them apart.
        MobclickAgentEvent.onEvent(activity.getApplicationContext(), "fbad_booster_action_para", "impression");
    }
}
