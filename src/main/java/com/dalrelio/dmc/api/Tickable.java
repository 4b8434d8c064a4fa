/*
 * Listener told when the set of known devices changes.
 */
package com.dalrelio.dmc.api;

public interface Tickable {

    void onDevicesChanged();
}
