/*
 * Builds a registry of ad objects from a JSON ad configuration, indexed both by placement and by
 * pid, and answers requests for a ready ad at a placement, falling back to other named placements
 * when the chosen one is not loaded. The constructor parses the config and reads the daily
 * request, show and click limits. It also reports and clears the previous day's counters in the
 * "charging_version_name" preferences when the day of year has changed. getAdForSource only
 * selects among ads that are already loaded; preloadAds, loadUnlockScreenAds, ensureAdLoaded and
 * requestAd start loads, directly or through runnables posted to one Handler. All methods share
 * the two maps and the prioritySource and cacheEnabled values set during parsing.
 */
package com.garnolia.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.charging.util.EventTracker;
import com.lib.ch.ChargingVersionService;
import com.midelor.util.PrefHelper;
import com.garnolia.ad.service.MixAdIntentService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager {
	/**
	 * Set only when the config's ad_g_appid is present and not "0"; otherwise it keeps its
	 * previous value.
	 */
	public static String adAppId = "";
	/**
	 * When true, parseAdConfig ignores the stored config and parses the built-in JSON instead.
	 */
	public static boolean testMode = false;
	/**
	 * Placement name to its ads, in config order; getAdForSource shuffles and sorts these lists in
	 * place, so their order changes between calls.
	 */
	private HashMap<String, ArrayList<BaseAd>> adsByPlace = new HashMap<>();
	/**
	 * Holds the first ad parsed for each pid; later entries with the same pid copy its state but
	 * are not stored here.
	 */
	private HashMap<String, BaseAd> adsByPid = new HashMap<>();
	private static AdManager instance;
	/**
	 * Read from ChargingVersionService in the constructor; they are static, so they are shared by
	 * every caller.
	 */
	protected static int adReqMax, adShowMax, adClickMax;

	private Handler handler;
	/**
	 * Source name that PrioritySourceComparator moves to the front; "0" means the candidates are
	 * only shuffled.
	 */
	String prioritySource = "0";
	/**
	 * Comes from ad_cache_f > 0; when false, preloadAds and loadUnlockScreenAds return without
	 * loading anything.
	 */
	private boolean cacheEnabled = true;

	public final boolean isCacheEnabled() {
		return cacheEnabled;
	}
	public static Context appContext;
	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static AdManager getInstance(final Context context) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	private AdManager(final Context context) {
		// Initialises MixAdIntentService before parseAdConfig reads the config from it.
		MixAdIntentService.init(context);
		// A no-argument Handler binds to the looper of the thread that builds the manager, so
		// every posted load runs on that thread.
		handler = new Handler();
		// A new instance always has empty maps, so the config is parsed here; on a JSONException,
		// entries added before the failure stay in the maps.
		if (adsByPlace.size() == 0) {
			try {
				parseAdConfig(context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		SharedPreferences sp = context.getSharedPreferences("charging_version_name", Context.MODE_PRIVATE);
		// 0 means no day has been stored yet, because DAY_OF_YEAR runs from 1 to 366.
		int currentDay = sp.getInt("upload_current_day",0);
		int newDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		if(currentDay==0){
			// On the first run only today's day is stored, and nothing is reported.
			PrefHelper.get(context).putIntCommit("charging_version_name", "upload_current_day", newDay);
		} else if(newDay!=currentDay){
			// A new day has started: report the previous day's counters and reset them
			EventTracker.logEventWithType(context, "ad_req_filled_para", sp.getInt("daily_req_ad_filled",0)+"");
			EventTracker.logEventWithType(context, "ad_req_no_filled_para", sp.getInt("daily_req_ad_no_filled",0)+"");
			EventTracker.logEventWithType(context, "ad_show_para", sp.getInt("daily_show_ad",0)+"");
			EventTracker.logEventWithType(context, "ad_click_para", sp.getInt("daily_click_ad",0)+"");
			// A single commit writes the new day and removes the four counters together. Example:
			// stored day 45, today 46 → the four counts are logged, the day becomes 46, and
			// getDailyCount then returns 0 for each counter. A year change, e.g. 365 → 1, also
			// counts as a new day.
			PrefHelper.get(context).putInt("charging_version_name", "upload_current_day", newDay)
					.remove("charging_version_name", "daily_click_ad")
					.remove("charging_version_name", "daily_show_ad")
					.remove("charging_version_name", "daily_req_ad_no_filled")
					.remove("charging_version_name", "daily_req_ad_filled")
					.commit("charging_version_name");
		}
		// The application context is kept, not the caller's context, because the field is static.
		appContext = context.getApplicationContext();
		adReqMax = ChargingVersionService.getAdReqMax(context);
		adShowMax = ChargingVersionService.getAdShowMax(context);
		adClickMax = ChargingVersionService.getAdClickMax(context);
	}
	/**
	 * Returns 0 for a null context or a key that has never been written.
	 */
	public static int getDailyCount(Context applicationContext, String key){
		if(applicationContext==null){
			return 0;
		}
		SharedPreferences sp = applicationContext.getSharedPreferences("charging_version_name", Context.MODE_PRIVATE);
		return sp.getInt(key,0);
	}
	/**
	 * Reads the current value and commits value + 1, so the first call on an absent key stores 1.
	 */
	public static void incrementDailyCount(Context applicationContext, String key){
		if(applicationContext==null){
			return;
		}
		SharedPreferences sp = applicationContext.getSharedPreferences("charging_version_name", Context.MODE_PRIVATE);
		int count = sp.getInt(key,0);
		PrefHelper.get(applicationContext).putIntCommit("charging_version_name", key, count + 1);
	}
	private void parseAdConfig(final Context context) throws JSONException {
		String configJson = MixAdIntentService.getAdConfig(context);
		if (testMode) {
			configJson = "{\n" +
					"    \"ad_g_appid\":0,\n" +
					"    \"ad_priority_source\":fb,\n" +
					"    \"ad_cache_f\":1,\n" +
					"    \"ads\":[\n" +
					"      { \n" +
					"        \"ad_place\":boost,\n" +
					"        \"ad_pid\":\"boost_fb\",\n" +
					"        \"ad_source\":fb,\n" +
					"        \"ad_type\":interstitial},\n" +
					"      { \n" +
					"        \"ad_place\":setting,\n" +
					"        \"ad_pid\":\"setting_fb\",\n" +
					"        \"ad_source\":fb,\n" +
					"        \"ad_type\":interstitial},\n" +
					"      { \n" +
					"        \"ad_place\":fb_chaye_4,\n" +
					"        \"ad_pid\":\"setting_fb_chaye_4\",\n" +
					"        \"ad_source\":fb,\n" +
					"        \"ad_type\":interstitial},\n" +
					"      { \n" +
					"        \"ad_place\":unlock_screen,\n" +
					"        \"ad_pid\":\"unlock_screen_fb\",\n" +
					"        \"ad_source\":fb,\n" +
					"        \"ad_type\":interstitial},\n" +
					"      { \n" +
					"        \"ad_place\":chaye_4,\n" +
					"        \"ad_pid\":\"edit_mode_admob_chaye4\",\n" +
					"        \"ad_source\":admob,\n" +
					"        \"ad_type\":interstitial},\n" +
					"      { \n" +
					"        \"ad_place\":banner_4,\n" +
					"        \"ad_pid\":\"unlock_screen_admob_banner_4\",\n" +
					"        \"ad_source\":admob,\n" +
					"        \"ad_type\":banner},\n" +
					"      { \n" +
					"        \"ad_place\":unlock_screen,\n" +
					"        \"ad_pid\":\"unlock_screen_admob\",\n" +
					"        \"ad_source\":admob,\n" +
					"        \"ad_type\":banner},\n" +
					"      ]\n" +
					"    }";
		}
		// With an empty config the maps stay empty, so preloadAds and loadUnlockScreenAds try
		// parsing again on each call.
		if (TextUtils.isEmpty(configJson)) {
			return;
		}
		JSONObject adObj = new JSONObject(configJson);
		// A missing key yields "", which is not "0", so the comparator still runs; no ad can match
		// "" because entries with an empty source are skipped.
		prioritySource = adObj.optString("ad_priority_source");
		String id = adObj.optString("ad_g_appid");
		if (!TextUtils.isEmpty(id) && !TextUtils.equals(id, "0")) {
			adAppId = id;
			MobileAds.initialize(context, adAppId);
		}
		// A missing ad_cache_f reads as 0 and disables caching.
		cacheEnabled = adObj.optInt("ad_cache_f") > 0;
		// The list is read as a string and parsed again; a missing "ads" gives "", and the
		// JSONArray constructor then throws JSONException to the caller.
		String adsJson = adObj.optString("ads");
		JSONArray adsArr = new JSONArray(adsJson);
		for (int index = 0; index < adsArr.length(); index++) {
			JSONObject adInfo = adsArr.optJSONObject(index);
			if (adInfo != null) {
				String adPlace = adInfo.optString("ad_place");
				String adSource = adInfo.optString("ad_source");
				String adType = adInfo.optString("ad_type");
				String adPid = adInfo.optString("ad_pid");
				// ad_req_tongyi defaults to 1, so preloading stays on unless the config gives 0 or
				// a negative value.
				boolean shouldPreload = adInfo.optInt("ad_req_tongyi", 1) > 0;
				if (TextUtils.equals(adSource, "admob")) {
					// For admob, the config writes "/" as "_": for example, "x_y_z" becomes
					// "x/y/z".
					adPid = adPid.replace("_","/");
				}
				AdConfig config = new AdConfig();
				config.source = adSource;
				config.pid = adPid;
				config.place = adPlace;
				config.type = adType;
				config.preload = shouldPreload;
				BaseAd baseAd = null;
				// Entries with any empty field, or with pid "0", produce no ad and are dropped.
				if (!(TextUtils.isEmpty(config.source) || TextUtils.isEmpty(config.pid) || TextUtils.isEmpty(config.place)
                        || TextUtils.isEmpty(config.type) || TextUtils.equals(config.pid, "0"))) {
					// Any source other than "admob" becomes a FacebookAd.
					baseAd = TextUtils.equals(config.source, "admob") ? new AdmobAd() : new FacebookAd();
					baseAd.pid = config.pid;
					baseAd.source = config.source;
					baseAd.place = config.place;
					baseAd.type = config.type;
					baseAd.preload = config.preload;
				}
				if (baseAd != null) {
					// For a duplicate pid, the new object copies the first one's state and is
					// still added to its own placement list.
					BaseAd existingAd = adsByPid.get(baseAd.pid);
					if (existingAd != null) {
						baseAd.copyFrom(existingAd);
					} else {
						adsByPid.put(baseAd.pid, baseAd);
					}
					ArrayList<BaseAd> adsForPlace = adsByPlace.get(adPlace);
					if (adsForPlace == null) {
						adsForPlace = new ArrayList<BaseAd>();
						adsByPlace.put(adPlace, adsForPlace);
					}
					adsForPlace.add(baseAd);
				}
			}
		}
	}

	/**
	 * Returns the first AdmobAd of type "reward" it finds. HashMap iteration order is unspecified,
	 * so with several such ads the choice is not fixed. The listener is set and load is started
	 * before returning, so the ad may not be loaded yet. Returns null when there is none.
	 */
	public final BaseAd takeRewardAd(final Context context, RewardedVideoAdListener listener) {
		for (ArrayList<BaseAd> list : adsByPlace.values()) {
			if (list != null && list.size() > 0) {
				for (BaseAd baseAd : list) {
					if (TextUtils.equals("reward", baseAd.type) && (baseAd instanceof AdmobAd)) {
						((AdmobAd)baseAd).setRewardListener(listener);
						baseAd.load(context);
						return baseAd;
					}
				}
			}
		}
		return null;
	}

	public final BaseAd getAd(final String adPlace) {
		// A null keepSource accepts ads from any source.
		return getAdForSource(adPlace, null);
	}

	/**
	 * Each candidate is tried in turn after shuffling. Before the candidate itself is checked, a
	 * loaded first ad of banner_4 (for banners) or of chaye_4, then fb_chaye_4 (for interstitials)
	 * wins. Next, the candidate wins if it is loaded and its source matches keepSource. If every
	 * candidate fails, the extra fallbacks below are tried.
	 */
	public final BaseAd getAdForSource(final String adPlace, final String keepSource) {
		ArrayList<BaseAd> list = adsByPlace.get(adPlace);
		if (list == null || list.size() <= 0) {
			return null;
		}
		if (list.size() > 1) {
			// The shuffle randomizes the order, then the stable sort moves prioritySource ads to
			// the front while keeping the random order inside each group. Example: [admob A, fb B,
			// admob C] shuffled to [C, B, A] with priority "fb" → [B, C, A].
			Collections.shuffle(list);
			if (!TextUtils.equals(prioritySource, "0")) {
				Collections.sort(list, new PrioritySourceComparator(this));
			}
		}
		BaseAd baseAd = null;
		for (int i = 0; i < list.size(); i++) {
			baseAd = list.get(i);
			if (TextUtils.equals(baseAd.type, "banner")) {
				ArrayList<BaseAd> list2 = adsByPlace.get("banner_4");
				if (list2 != null && list2.size() > 0) {
					BaseAd fallbackAd = list2.get(0);
					if (fallbackAd.isLoaded()) {
						return fallbackAd;
					}
				}
			} else if (TextUtils.equals(baseAd.type, "interstitial")) {
				ArrayList<BaseAd> list2 = adsByPlace.get("chaye_4");
				if (list2 != null && list2.size() > 0) {
					BaseAd fallbackAd = list2.get(0);
					if (fallbackAd.isLoaded()) {
						return fallbackAd;
					}
				}
				list2 = adsByPlace.get("fb_chaye_4");
				if (list2 != null && list2.size() > 0) {
					BaseAd fallbackAd = list2.get(0);
					if (fallbackAd.isLoaded()) {
						return fallbackAd;
					}
				}
			}
			// An empty or null keepSource imposes no source filter.
			if ((TextUtils.isEmpty(keepSource) || TextUtils.equals(baseAd.source, keepSource)) && baseAd.isLoaded()) {
				return baseAd;
			}
		}
		// For chaye_4, the first loaded fb ad in fb_chaye_4 is used, then the first loaded fb ad
		// in setting.
		if (TextUtils.equals("chaye_4", adPlace)) {
			ArrayList<BaseAd> list3 = adsByPlace.get("fb_chaye_4");
			if (list3 != null) {
				for (BaseAd baseAd2 : list3) {
					if ("fb".equals(baseAd2.source) && baseAd2.isLoaded()) {
						return baseAd2;
					}
				}
			}
			list3 = adsByPlace.get("setting");
			if (list3 != null) {
				for (BaseAd baseAd2 : list3) {
					if ("fb".equals(baseAd2.source) && baseAd2.isLoaded()) {
						return baseAd2;
					}
				}
			}
		} else if (baseAd != null) {
			// baseAd is now the last candidate checked, and its type picks chaye_2 or banner_2.
			// When that placement is absent, the last candidate itself is checked again.
			if (baseAd.type.equals("interstitial")) {
				ArrayList<BaseAd> list3 = adsByPlace.get("chaye_2");
				if (!(list3 == null || list3.size() <= 0)) {
					baseAd = list3.get(0);
				}
				if (baseAd.isLoaded()) {
					return baseAd;
				}
			} else if (baseAd.type.equals("banner")) {
				ArrayList<BaseAd> list3 = adsByPlace.get("banner_2");
				if (!(list3 == null || list3.size() <= 0)) {
					baseAd = list3.get(0);
				}
				if (baseAd.isLoaded()) {
					return baseAd;
				}
			}
		}
		return null;
	}

	/**
	 * Parses the config first if no ads are registered yet. Then it starts loading every ad at the
	 * placement whose preload flag is set.
	 */
	public final void preloadAds(final Context context,final String adPlace) {
		if (adsByPlace.size() == 0) {
			try {
				parseAdConfig(context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!cacheEnabled) {
			return;
		}
		ArrayList<BaseAd> list = adsByPlace.get(adPlace);
		if (list != null) {
			for (BaseAd baseAd : list) {
				if (baseAd.preload) {
					baseAd.load(context);
				}
			}
		}
	}
	/**
	 * Returns true as soon as an ad at the placement, or one of its fallbacks, is loaded and no
	 * more than 30 minutes old. Each stale or unloaded ad gets a reload posted 2000 ms later when
	 * shouldDelay is true, otherwise at once. A scheduled reload does not change the result of
	 * this call.
	 */
	public final boolean ensureAdLoaded(final Context context, final String adPlace, final boolean shouldDelay) {
		ArrayList<BaseAd> list = adsByPlace.get(adPlace);
		if (list == null || list.size() <= 0) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			BaseAd baseAd = list.get(i);
			if (TextUtils.equals(baseAd.place, adPlace)) {
				boolean isLoaded = baseAd.isLoaded();
				// Ads loaded more than 30 minutes ago count as not loaded
				if (isLoaded && System.currentTimeMillis() - baseAd.getLoadTime() > 1800000) {
					isLoaded = false;
				}
				if (!isLoaded) {
					if (handler != null) {
						handler.postDelayed(new ReloadAdRunnable(this, baseAd, context), shouldDelay ? 2000 : 0);
					}
					// chaye_4 uses only fb ads from fb_chaye_4, then from setting; continue moves
					// on to the next chaye_4 ad and skips the generic fallbacks.
					if (TextUtils.equals("chaye_4", adPlace)) {
						ArrayList<BaseAd> list2 = adsByPlace.get("fb_chaye_4");
						if (list2 != null) {
							ArrayList<BaseAd> arrayList = new ArrayList<>();
							for (BaseAd baseAd2 : list2) {
								if ("fb".equals(baseAd2.source)) {
									arrayList.add(baseAd2);
								}
							}
							// Only the first fb ad of each filtered list is checked or reloaded.
							if (ensureFirstAdLoaded(context, arrayList, shouldDelay)) {
								return true;
							}
						}
						list2 = adsByPlace.get("setting");
						if (list2 != null) {
							ArrayList<BaseAd> arrayList2 = new ArrayList<>();
							for (BaseAd baseAd3 : list2) {
								if ("fb".equals(baseAd3.source)) {
									arrayList2.add(baseAd3);
								}
							}
							if (ensureFirstAdLoaded(context, arrayList2, shouldDelay)) {
								return true;
							}
						}
						continue;
					}
					if (baseAd.type.equals("interstitial")) {
						// Tries chaye_4, then fb_chaye_4, then chaye_2; each miss posts a retry
						// for that list's first ad, so one pass can schedule up to three retries.
						isLoaded = ensureFirstAdLoaded(context, adsByPlace.get("chaye_4"), shouldDelay);
						if (!isLoaded) {
							isLoaded = ensureFirstAdLoaded(context, adsByPlace.get("fb_chaye_4"), shouldDelay);
						}
						if (!isLoaded) {
							isLoaded = ensureFirstAdLoaded(context, adsByPlace.get("chaye_2"), shouldDelay);
						}
					} else if (baseAd.type.equals("banner")) {
						ArrayList<BaseAd> fallbackAds = adsByPlace.get("banner_4");
						// If banner_4 is fresh, the second call below checks it again and returns
						// true; otherwise it checks banner_2.
						if (!ensureFirstAdLoaded(context, fallbackAds, shouldDelay)) {
							fallbackAds = adsByPlace.get("banner_2");
						}
						isLoaded = ensureFirstAdLoaded(context, fallbackAds, shouldDelay);
					}
				}
				if (isLoaded) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks only the first ad in the list; a null or empty list returns false and schedules
	 * nothing. An ad more than 30 minutes old counts as unloaded and gets a retry.
	 */
	private boolean ensureFirstAdLoaded(final Context context, final ArrayList<BaseAd> ads, final boolean shouldDelay) {
		boolean isLoaded = false;
		if (ads != null && ads.size() > 0) {
			BaseAd baseAd = ads.get(0);
			isLoaded = baseAd.isLoaded();
			if (isLoaded && System.currentTimeMillis() - baseAd.getLoadTime() > 1800000) {
				isLoaded = false;
			}
			if (!isLoaded && handler != null) {
				handler.postDelayed(new RetryLoadAdRunnable(this, baseAd, context), shouldDelay ? 2000 : 0);
			}
		}
		return isLoaded;
	}

	/**
	 * Loads every unlock_screen ad immediately, whatever its preload flag. Other placements are
	 * loaded later, except chaye_4, banner_4 and fb_chaye_4.
	 */
	public final void loadUnlockScreenAds(final Context context) {
		if (adsByPlace.size() == 0) {
			try {
				parseAdConfig(context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!cacheEnabled) {
			return;
		}
		ArrayList<BaseAd> list = adsByPlace.get("unlock_screen");
		if (list != null) {
			for (BaseAd baseAd : list) {
				baseAd.load(context);
			}
		}
		// Each deferred load runs 2000 ms after the previous one: three ads are posted at 2000,
		// 4000 and 6000 ms.
		int currentDelay = 1;
		for (ArrayList<BaseAd> list2 : adsByPlace.values()) {
			// Lists are keyed by placement, so the first element's place stands for the whole
			// list.
			if (!(list2 == null || list2.size() <= 0 || TextUtils.equals("unlock_screen", list2.get(0).place))) {
				for (BaseAd baseAd2 : list2) {
					if (!(TextUtils.equals("chaye_4", baseAd2.place) || TextUtils.equals("banner_4", baseAd2.place) || TextUtils.equals("fb_chaye_4", baseAd2.place))) {
						handler.postDelayed(new PreloadAdRunnable(this, baseAd2, context), currentDelay * 2000);
						currentDelay++;
					}
				}
			}
		}
	}

	public final boolean requestAd(final Context context, final String adPlace) {
		// Always uses the 2000 ms delay for any reloads it schedules.
		return ensureAdLoaded(context, adPlace, true);
	}

	/**
	 * Looks only at getLoadTime() >= 0; it does not use isLoaded() or the 30-minute age limit
	 * applied elsewhere.
	 */
	public final boolean hasValidAd(final String adPlace) {
		ArrayList<BaseAd> list = adsByPlace.get(adPlace);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getLoadTime() >= 0) {
					return true;
				}
			}
		}
		return false;
	}
}
