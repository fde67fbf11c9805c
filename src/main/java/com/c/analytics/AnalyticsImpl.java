/*
 * Singleton DataSource that passes analytics records to DataStore, using the application context
 * taken from the first getInstance call given a non-null context. The holder class creates the
 * single instance lazily on first access.
 */
package com.c.analytics;

import android.content.Context;

import com.sdk.analytics.internal.DataStore;
import com.sdk.common.data.DataSource;

import org.json.JSONObject;

public final class AnalyticsImpl implements DataSource {

   private static Context appContext = null;

   private AnalyticsImpl() {
   }

   // 供 InstanceHolder 创建单例
   private static final class InstanceHolder {
      static final AnalyticsImpl instance = new AnalyticsImpl();
   }

   public static AnalyticsImpl getInstance(Context context) {
      // Only the first non-null context is kept, stored as its application context; later contexts
      // are ignored.
      if (appContext == null && context != null) {
         appContext = context.getApplicationContext();
      }

      return InstanceHolder.instance;
   }

   @Override
   public void putData(Object data) {
      DataStore.getInstance(appContext);
      DataStore.putData(data);
   }

   @Override
   public void updateData(Object data, int sentMsgs) {
      DataStore.getInstance(appContext).updateData(data, sentMsgs);
   }

   @Override
   public JSONObject getData(long lastSentTimeStamp) {
      return DataStore.getInstance(appContext).getData(lastSentTimeStamp);
   }
}
