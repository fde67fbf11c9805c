// Stand-in for the remote ad-config service: no server is reached. The config is the JSON kept
// under "ad_config" in the "mix_ad" prefs, empty unless something stores one there.
package com.garnolia.ad.service;

import android.content.Context;

public class MixAdIntentService {
    public static void init(Context context) {
    }

    public static String getAdConfig(Context context) {
        return context.getSharedPreferences("mix_ad", Context.MODE_PRIVATE).getString("ad_config", "");
    }
}
