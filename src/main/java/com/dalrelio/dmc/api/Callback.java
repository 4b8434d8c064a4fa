/*
 * Browse callback base class whose started, finished-with-status, data and list hooks all default
 * to empty, so a subclass overrides only the events it needs.
 */
package com.dalrelio.dmc.api;

import java.util.ArrayList;

public class Callback {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_STOPPED = 2;

    public void handleStarted(EventChannel subscription) {
    }

    public void handleFinished(EventChannel subscription, int status) {
    }

    public void handleWithData(EventChannel subscription, DataSource node) {
    }

    public void handleList(EventChannel subscription, ArrayList list) {
    }
}
