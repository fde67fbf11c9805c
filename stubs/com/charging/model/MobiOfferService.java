// Stand-in for the house-offers service: no offers server is reached, so there are no offers and
// ad events are not reported.
package com.charging.model;

import android.content.Context;

import org.json.JSONException;

import java.util.ArrayList;

public class MobiOfferService {
    public static ArrayList<MobiOffer> getOffers(Context context) throws JSONException {
        return new ArrayList<MobiOffer>();
    }

    public static void reportAdEvent(Context context, String pkg, String place, String action, String channel) {
    }
}
