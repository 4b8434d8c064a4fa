// Stands in for the app's native UPnP library (not available here): the control-point context of
// a stack is the stack itself.
package com.dalrelio.standin;

import com.dalrelio.engine.ServiceRef;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ServiceRef.class)
public class ShadowServiceRef {

    @Implementation
    protected long at(long ptr) {
        return ptr;
    }
}
