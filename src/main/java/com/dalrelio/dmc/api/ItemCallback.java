/*
 * Callback told about a keyed level value on a device.
 */
package com.dalrelio.dmc.api;

public abstract class ItemCallback {

    public abstract void onLevelChanged(Device device, String key, Timed level);
}
