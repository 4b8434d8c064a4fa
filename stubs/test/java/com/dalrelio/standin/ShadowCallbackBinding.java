// Stands in for the app's native UPnP library (not available here): a new handle for each
// CallbackBinding (static native e()).
package com.dalrelio.standin;

import com.dalrelio.engine.CallbackBinding;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CallbackBinding.class)
public class ShadowCallbackBinding extends ShadowSessionBase {

    @Implementation
    protected static long e() {
        return StandInNetwork.newHandle(null);
    }
}
