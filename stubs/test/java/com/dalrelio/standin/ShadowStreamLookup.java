// Stands in for the app's native UPnP library (not available here): lookups in a DIDL-Lite
// object or node (StreamLookup): "@attr", "elem@attr" and "elem" for one value, "elem" for all.
package com.dalrelio.standin;

import com.dalrelio.engine.StreamLookup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(StreamLookup.class)
public class ShadowStreamLookup {

    // findValue -> TypedValue
    @Implementation
    protected long b(long ptr, String key) {
        return StandInNetwork.lookup(ptr, key, false);
    }

    // findValues -> ServiceList
    @Implementation
    protected long c(long ptr, String key) {
        return StandInNetwork.lookup(ptr, key, true);
    }
}
