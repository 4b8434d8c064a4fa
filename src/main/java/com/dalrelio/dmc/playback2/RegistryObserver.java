package com.dalrelio.dmc.playback2;

/**
 * This interface can be used to receive notifications when the playback
 * controller registered for a device changes.
 */

public interface RegistryObserver {

    /**
     * This method is called after the playback controller for the given UDN
     * has been registered, replaced or removed.
     */
    public void onControllerChanged(String udn);

}
