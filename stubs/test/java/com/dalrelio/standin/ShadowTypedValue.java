// Stands in for the app's native UPnP library (not available here): a single value found by name
// in a DIDL-Lite object (TypedValue).
package com.dalrelio.standin;

import com.dalrelio.engine.TypedValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TypedValue.class)
public class ShadowTypedValue {

    @Implementation
    protected long bd(long ptr) {
        DidlLookup lookup = (DidlLookup) StandInNetwork.object(ptr);
        return StandInNetwork.handleOf(lookup.nodes.get(0));
    }
}
