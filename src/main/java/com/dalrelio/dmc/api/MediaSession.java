/*
 * Identified session that creates a new browse request channel on each call.
 */
package com.dalrelio.dmc.api;

public interface MediaSession extends Identity {

    EventChannel newBrowseRequest();
}
