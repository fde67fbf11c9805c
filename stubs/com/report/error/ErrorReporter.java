// Stand-in for the crash/error reporting back end: forwards to the app's analytics facade (no-op).
package com.report.error;

import android.content.Context;

import com.c.analytics.AnalyticsApi;

public class ErrorReporter {
    public static void reportError(Context context, Throwable e) {
        AnalyticsApi.reportError(context, e);
    }
}
