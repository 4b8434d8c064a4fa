package com.dalrelio.dmc.api;

import java.util.Map;

public interface ListenerRegistry {

    void register(Tickable task);

    void unregister(Tickable task);
    Map getDevices();
}
