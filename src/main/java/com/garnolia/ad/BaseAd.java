package com.garnolia.ad;

import android.content.Context;
import android.text.TextUtils;

import com.garnolia.ad.util.AdLogger;

/**
 * Child class will implement load ads and listener
 */
public class BaseAd {

    /**
     * These defaults stand until a subclass or caller changes them.
     */
    public String source = "fb";
    /**
     * The scene which display the ad
     */
    String place = "Boost";
    public String type = "interstitial";
    public String state = "none";
    /**
     * Starts at -1, and destroy sets it to 0.
     */
    protected long timestamp = -1;

    /**
     * -1 means never loaded, which isExpired treats as expired.
     */
    public long loadedAt = -1;
    public boolean enabled = true;
    protected AdListener listener;
    String adUnit;
    String pid;
    boolean preload;

    protected BaseAd parent;

    /**
     * The base class only logs, and subclasses do the actual loading.
     */
    public void load(Context context) {
        AdLogger.log();
    }

    /**
     * Set the parent ad
     * @param parent parent ad
     */
    public final void setParent(BaseAd parent) {
        this.parent = parent;
    }

    /**
     * Set the ad callback listener, also on the parent ad
     * @param listener Ad listener
     */
    public final void setListener(AdListener listener) {
        // forward to the parent ad
        if (parent != null) {
            // The listener travels up the whole parent chain, so every ancestor gets the same
            // listener.
            parent.setListener(listener);
        }
        this.listener = listener;
    }

    /**
     * The base class always reports no usable ad.
     */
    public boolean check() {
        AdLogger.log();
        return false;
    }

    /**
     * Returns the loaded ad data; child classes override this
     * @return Ad data
     */
    public Object getAd() {
        AdLogger.log();
        return null;
    }


    /**
     * Update ad specific data
     * @param context User Application context
     */
    public void update(Context context) {
        AdLogger.log();
    }

    /**
     * Callback when ad is loaded
     */
    public final void onAdLoaded() {
        // Counts filled requests per day, using the static AdManager.appContext.
        AdManager.incrementDailyCount(AdManager.appContext, "daily_req_ad_filled");
        state = "suc";
        AdLogger.log();
        // record loaded time
        loadedAt = System.currentTimeMillis();
        if (TextUtils.equals(place, "setting") || TextUtils.equals(place, "edit_mode")) {
            System.currentTimeMillis();
        }
    }

    public void destroy(Context context) {
        // Zero, unlike the initial -1, marks a destroyed ad.
        timestamp = 0;
        AdLogger.log();
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Another config entry with the same pid: share its state and its load.
     */
    final void copyFrom(BaseAd other) {
        state = other.state;
        loadedAt = other.loadedAt;
        timestamp = other.timestamp;
        setParent(other);
    }

    public boolean isLoaded() {
        // An entry that shares another's pid is loaded when that ad is, as getTimestamp reads it.
        if (parent != null) {
            return parent.isLoaded();
        }
        return TextUtils.equals(state, "suc") && !isExpired();
    }

    public long getLoadTime() {
        return (parent != null) ? parent.getLoadTime() : loadedAt;
    }

    /**
     * Loads again, unless today's requests (filled and not filled) reached the remote daily
     * limit; a limit of 0 means none.
     */
    public void reload(Context context) {
        int requests = AdManager.getDailyCount(context, "daily_req_ad_filled")
                + AdManager.getDailyCount(context, "daily_req_ad_no_filled");
        if (AdManager.adReqMax > 0 && requests >= AdManager.adReqMax) {
            return;
        }
        load(context);
    }

    protected final boolean isExpired() {
        // An ad expires one hour after loading, 60*60*1000 = 3,600,000 ms. Ads that were never
        // loaded count as expired.
        return loadedAt < 0 || System.currentTimeMillis() - loadedAt > 60 * 60 * 1000;
    }

    public final String getPlace() {
        return place;
    }

    public long getTimestamp() {
        // A child reports its root ad's timestamp, walking up the parent chain.
        return (parent != null) ? parent.getTimestamp() : timestamp;
    }

    @Override
    public String toString() {
        return " place:" + place + " source:" + source + " Type:" + type;
    }

}
