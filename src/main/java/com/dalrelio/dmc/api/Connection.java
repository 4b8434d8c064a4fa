/*
 * Device connection that opens playback sinks and reports its volume range.
 */
package com.dalrelio.dmc.api;

import java.util.Map;

public interface Connection extends Identity {

    Sink openSession(String serverUdn, String objectId);

    Map getItemReferences();

    Sink openFor(DataSource source);

    long getVolumeMin();

    public long getVolumeMax();
}
