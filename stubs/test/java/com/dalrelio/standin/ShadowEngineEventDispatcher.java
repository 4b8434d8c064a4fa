// Stands in for the app's native UPnP library (not available here): a new handle for each
// engine.EventDispatcher (the binding of a DeviceListener) (static native e()).
package com.dalrelio.standin;

import com.dalrelio.engine.EventDispatcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EventDispatcher.class)
public class ShadowEngineEventDispatcher extends ShadowSessionBase {

    @Implementation
    protected static long e() {
        return StandInNetwork.newHandle(null);
    }
}
