// Stands in for the app's native UPnP library (not available here): the value of a property or
// attribute node of a DIDL-Lite object (ValueDescriptor).
package com.dalrelio.standin;

import com.dalrelio.engine.ValueDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ValueDescriptor.class)
public class ShadowValueDescriptor extends ShadowStreamLookup {

    @Implementation
    protected String bc(long ptr) {
        Object node = StandInNetwork.object(ptr);
        return node instanceof DidlNode ? ((DidlNode) node).value : null;
    }
}
