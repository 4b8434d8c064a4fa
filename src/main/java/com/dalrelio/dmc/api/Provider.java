package com.dalrelio.dmc.api;

public interface Provider {

    ListenerRegistry getMainCache();

    ListenerRegistry getAltCache();

    MediaSession getSession(String id);

    public Connection openPlayer(String deviceId);
}
