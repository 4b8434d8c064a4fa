/*
 * Base listener with empty hooks for failure, connection and data change.
 */
package com.dalrelio.dmc.api;

public class EventListener {

    public void onFailed() {
    }

    public void onConnected(Device device) {
    }

    public void onDataChanged(DataSource node) {
    }
}
