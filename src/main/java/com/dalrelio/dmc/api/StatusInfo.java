/*
 * Playback status view: transport state, status string and speed, each possibly null.
 */
package com.dalrelio.dmc.api;

public interface StatusInfo {

    String getState();

    String getStatus();

    Float getSpeed();
}
