// Stand-in for com.google.android.apps.analytics.GoogleAnalyticsTracker, the tracker of the
// Google Analytics for Android v1 SDK (libGoogleAnalytics.jar). Only the members that
// com.dalrelio.dmc.common.Analytics calls are here. No analytics service is rebuilt: it sends nothing.
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker
{
    private static GoogleAnalyticsTracker instance = null;

    public static synchronized GoogleAnalyticsTracker getInstance()
    {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    public void start(String accountId, int dispatchPeriod, Context context)
    {
    }

    public void trackEvent(String category, String action, String label, int value)
    {
    }

    public void trackPageView(String page)
    {
    }

    public boolean dispatch()
    {
        return false;
    }

    public void stopSession()
    {
    }
}
