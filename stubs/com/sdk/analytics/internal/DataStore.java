// Stand-in for the analytics SDK's event store: nothing is kept or uploaded (telemetry is off).
package com.sdk.analytics.internal;

import android.content.Context;

import org.json.JSONObject;

public class DataStore {
    private static final DataStore INSTANCE = new DataStore();

    public static DataStore getInstance(Context context) {
        return INSTANCE;
    }

    public static void putData(Object data) {
    }

    public void updateData(Object data, int sentMsgs) {
    }

    public JSONObject getData(long lastSentTimeStamp) {
        return new JSONObject();
    }
}
