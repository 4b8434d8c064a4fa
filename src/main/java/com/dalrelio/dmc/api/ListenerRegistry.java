/*
 * Registry of Tickable listeners told of device changes, which also exposes a device map.
 */
package com.dalrelio.dmc.api;

import java.util.Map;

public interface ListenerRegistry {

    void register(Tickable listener);

    void unregister(Tickable listener);
    Map getDevices();
}
