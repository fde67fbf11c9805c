package launcher.mi.ad;

import com.charging.views.FacebookAdRecommendView;
import com.garnolia.ad.AdManager;
import com.garnolia.ad.BaseAd;

import launcher.mi.launcher.asynchttp.MobclickAgentEvent;

/** A tap on the Facebook native ad in the popup: counts the click and closes the popup. */
final class FbAdViewListener implements FacebookAdRecommendView.AdViewListener {
    private final ClearAdDialogActivity activity;
    private final BaseAd ad;

    FbAdViewListener(ClearAdDialogActivity activity, BaseAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        // The per-day click counter is bumped before the popup closes.
        AdManager.incrementDailyCount(activity.getApplicationContext(), "daily_click_ad");
        // Clicks and impressions share this event name; the value tells them apart.
        MobclickAgentEvent.onEvent(activity.getApplicationContext(), "fbad_booster_action_para", "click");
        activity.finish();
    }
}
