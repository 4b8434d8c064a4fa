// Stands in for the app's native UPnP library (not available here): a new handle for each
// HandlerBinding (static native e()).
package com.dalrelio.standin;

import com.dalrelio.engine.HandlerBinding;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HandlerBinding.class)
public class ShadowHandlerBinding extends ShadowSessionBase {

    @Implementation
    protected static long e() {
        return StandInNetwork.newHandle(null);
    }
}
