/*
 * Source of server and renderer registries, sessions by id, and player connections by device id.
 */
package com.dalrelio.dmc.api;

public interface Provider {

    ListenerRegistry getServerCache();

    ListenerRegistry getRendererCache();

    MediaSession getSession(String id);

    public Connection openPlayer(String deviceId);
}
