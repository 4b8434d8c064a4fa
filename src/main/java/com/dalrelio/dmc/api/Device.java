/*
 * Handle to a device that gives its controller and connection and compares it with other devices.
 */
package com.dalrelio.dmc.api;

public interface Device {

    PlayerControl getController();

    Connection getConnection();

    boolean isSameAs(Device other);

    int compareDevice(Device other);

    @Override
    String toString();
}
