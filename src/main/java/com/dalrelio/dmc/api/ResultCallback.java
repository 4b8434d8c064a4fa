/*
 * Callback receiving a named boolean result for a device.
 */
package com.dalrelio.dmc.api;

public abstract class ResultCallback {

    public abstract void onResult(Device device, String name, BooleanResult result);
}
