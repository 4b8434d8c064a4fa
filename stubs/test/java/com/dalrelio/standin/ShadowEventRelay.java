// Stands in for the app's native UPnP library (not available here): a new handle for each
// EventRelay (static native e()).
package com.dalrelio.standin;

import com.dalrelio.engine.EventRelay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EventRelay.class)
public class ShadowEventRelay extends ShadowSessionBase {

    @Implementation
    protected static long e() {
        return StandInNetwork.newHandle(null);
    }
}
