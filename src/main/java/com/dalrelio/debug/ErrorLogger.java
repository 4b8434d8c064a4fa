/*
 * Reports exceptions as analytics events in the errors category; warnings and errors differ only
 * in event name, and each sends the exception's canonical class name and dispatches at once.
 */
package com.dalrelio.debug;

import com.dalrelio.dmc.common.Analytics;

public class ErrorLogger {

    public static void logWarning(Exception exception) {
        Analytics.trackEvent(Analytics.categoryErrors, Analytics.eventRuntimeException, exception.getClass().getCanonicalName(), 0);
        Analytics.dispatch();
    }

    public static void logError(Exception exception) {
        Analytics.trackEvent(Analytics.categoryErrors, Analytics.eventUnexpectedException, exception.getClass().getCanonicalName(), 0);
        Analytics.dispatch();
    }
}
