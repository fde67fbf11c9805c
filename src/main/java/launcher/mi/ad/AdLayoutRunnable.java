package launcher.mi.ad;

/** Places the AdMob banner into the popup's ad container once the container is laid out. */
final class AdLayoutRunnable implements Runnable {
    private final ClearAdDialogActivity activity;

    AdLayoutRunnable(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // addView throws for a view that already has a parent. This check keeps a second run from
        // adding the banner again.
        if (activity.adMobBanner != null && activity.adMobBanner.getParent() == null) {
            activity.adContainer.addView(activity.adMobBanner);
        }
    }
}
