// Stands in for the app's native UPnP library (not available here): the natives of every binding
// (SessionBase): attach the Java binding object to its handle, and detach it.
package com.dalrelio.standin;

import com.dalrelio.engine.SessionBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(SessionBase.class)
public class ShadowSessionBase {

    @RealObject
    private SessionBase realBinding;

    @Implementation
    protected void an(long ptr) {
        StandInNetwork.bind(ptr, realBinding);
    }

    @Implementation
    protected void aq(long ptr) {
        StandInNetwork.unbind(ptr);
    }
}
