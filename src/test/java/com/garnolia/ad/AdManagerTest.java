/*
 * Tests AdManager under Robolectric. Each test writes an ad config JSON into the "mix_ad"
 * preferences, then builds the manager from it. Ads are marked loaded by calling onAdLoaded on the
 * BaseAd objects, which are read from the manager's private per-pid map by reflection. The tests
 * then check which ad is chosen and how daily counters in a separate preferences file change. The
 * main looper is idled so that delayed load failures run before counters are read.
 */
package com.garnolia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.Calendar;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Format string whose single %s takes the priority source. Two "boost" ads use different
     * sources, and the "setting" place reuses the pid boost_fb, so both places share that BaseAd.
     */
    private static final String CONFIG = "{\"ad_g_appid\":0,\"ad_priority_source\":\"%s\",\"ad_cache_f\":1,\"ads\":["
            + "{\"ad_place\":\"boost\",\"ad_pid\":\"boost_fb\",\"ad_source\":\"fb\",\"ad_type\":\"interstitial\"},"
            + "{\"ad_place\":\"boost\",\"ad_pid\":\"boost_admob\",\"ad_source\":\"admob\",\"ad_type\":\"interstitial\"},"
            + "{\"ad_place\":\"setting\",\"ad_pid\":\"boost_fb\",\"ad_source\":\"fb\",\"ad_type\":\"interstitial\"}]}";
    private Context context;
    /**
     * Daily counters live in this file. Tests seed them before building the manager and read them
     * afterwards.
     */
    private SharedPreferences counters;

    @Before
    public void setUp() throws Exception {
        // Clears the singleton so getInstance builds a fresh manager from the config this test
        // writes, instead of reusing one from an earlier test.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        counters = context.getSharedPreferences("charging_version_name", Context.MODE_PRIVATE);
    }

    private AdManager manager(String priority) {
        // commit writes synchronously, and it must come before getInstance, because the manager
        // reads the stored config when it is created.
        context.getSharedPreferences("mix_ad", Context.MODE_PRIVATE).edit().putString("ad_config", String.format(CONFIG, priority)).commit();
        return AdManager.getInstance(context);
    }

    @SuppressWarnings("unchecked")
    private static BaseAd ad(AdManager manager, String pid) throws Exception {
        Field byPid = AdManager.class.getDeclaredField("adsByPid");
        byPid.setAccessible(true);
        return ((HashMap<String, BaseAd>) byPid.get(manager)).get(pid);
    }

    @Test
    public void loadedAdOfThePrioritySourceIsPicked() throws Exception {
        AdManager manager = manager("admob");
        // Nothing has loaded yet, so no ad can be chosen for the place.
        assertNull(manager.getAd("boost"));
        ad(manager, "boost_fb").onAdLoaded();
        ad(manager, "boost/admob").onAdLoaded();
        // Repeating the call shows the priority-source ad is chosen every time, even though
        // another loaded ad exists for the place.
        for (int i = 0; i < 10; i++) {
            assertSame(ad(manager, "boost/admob"), manager.getAd("boost"));
        }
        // Choosing by source ignores the priority setting.
        assertEquals("fb", manager.getAdForSource("boost", "fb").source);
        // The two onAdLoaded calls above are expected to count as two filled requests.
        assertEquals(2, counters.getInt("daily_req_ad_filled", 0));
        assertTrue(manager.requestAd(context, "boost"));
    }

    @Test
    public void adsOfTwoSourcesOtherThanThePriorityOneCompareEqual() throws Exception {
        AdManager manager = manager("mobi");
        // "mobi" matches no ad's source, so neither ad is preferred and both orders must give 0.
        PrioritySourceComparator order = new PrioritySourceComparator(manager);
        assertEquals(0, order.compare(ad(manager, "boost_fb"), ad(manager, "boost/admob")));
        assertEquals(0, order.compare(ad(manager, "boost/admob"), ad(manager, "boost_fb")));
    }

    @Test
    public void requestsStopAtTheDailyLimit() {
        // The limit is seeded before the manager is built. Four requests follow, so the last one
        // is over the limit.
        counters.edit().putInt("ad_req_max", 3).commit();
        AdManager manager = manager("fb");
        for (int i = 0; i < 4; i++) {
            // No ad ever loads, so every request fails. Idling 3 seconds lets the pending load
            // fail, and that failure is what gets counted.
            assertFalse(manager.requestAd(context, "boost"));
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        // Only 3 of the 4 requests reach the counter; the fourth is stopped by the limit.
        assertEquals(3, counters.getInt("daily_req_ad_no_filled", 0));
        assertFalse(manager.hasValidAd("boost"));
    }

    @Test
    public void anAdOlderThanHalfAnHourIsReloaded() throws Exception {
        AdManager manager = manager("fb");
        BaseAd fb = ad(manager, "boost_fb");
        BaseAd admob = ad(manager, "boost/admob");
        fb.onAdLoaded();
        // Moves the load time back 31 minutes, just past half an hour, so the ad counts as stale.
        fb.loadedAt -= 31 * 60 * 1000;
        assertFalse(manager.requestAd(context, "boost"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The stale ad was sent to load again and failed. With two ads on the place, one request
        // leaves the no-filled counter at 2.
        assertEquals("fail", fb.state);
        assertEquals(2, counters.getInt("daily_req_ad_no_filled", 0));
        admob.onAdLoaded();
        assertTrue(manager.requestAd(context, "boost"));
    }

    @Test
    public void samePidSharesTheLoadAndANewDayResetsCounters() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Stores yesterday's day of year. On day 1 it stores 2, because today - 1 would be 0;
        // either way the value differs from today.
        counters.edit().putInt("upload_current_day", today == 1 ? 2 : today - 1).putInt("daily_show_ad", 5)
                .putInt("daily_req_ad_no_filled", 7).commit();
        AdManager manager = manager("fb");
        // Building the manager on a new day rewrites the stored day and removes the daily counters
        // seeded above.
        assertEquals(today, counters.getInt("upload_current_day", 0));
        assertFalse(counters.contains("daily_show_ad"));
        assertFalse(counters.contains("daily_req_ad_no_filled"));

        ad(manager, "boost_fb").onAdLoaded();
        // The setting place has no ad of its own loaded, but it shares pid boost_fb, so loading
        // that one ad satisfies it.
        assertTrue(manager.requestAd(context, "setting"));
    }
}
