package com.dalrelio.dmc.api;

import java.util.Map;

public interface Connection extends Identity {

    Sink openSession(String deviceId, String protocol);

    Map getProperties();

    Sink openFor(DataSource source);

    long getPosition();

    public long getLength();
}
