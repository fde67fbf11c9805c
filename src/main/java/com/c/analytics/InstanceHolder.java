package com.c.analytics;

final class InstanceHolder{
   /**
    * Created when this class is first loaded, which happens on the first getInstance call.
    */
   static final AnalyticsImpl instance = new AnalyticsImpl((byte) 0);
}
