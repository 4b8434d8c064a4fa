package com.dalrelio.dmc.api;

public interface Device {

    PlayerControl getController();

    Connection getInfo();

    boolean isSameAs(Device other);

    int compareDevice(Device other);

    @Override
    String toString();
}
