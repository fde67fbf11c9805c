// Stand-in for the analytics SDK's data-source interface (the members AnalyticsImpl implements).
package com.sdk.common.data;

import org.json.JSONObject;

public interface DataSource {
    void putData(Object data);

    void updateData(Object data, int sentMsgs);

    JSONObject getData(long lastSentTimeStamp);
}
