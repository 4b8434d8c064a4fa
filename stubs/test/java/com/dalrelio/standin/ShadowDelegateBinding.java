// Stands in for the app's native UPnP library (not available here): a new handle for each
// DelegateBinding (static native e()).
package com.dalrelio.standin;

import com.dalrelio.engine.DelegateBinding;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DelegateBinding.class)
public class ShadowDelegateBinding extends ShadowSessionBase {

    @Implementation
    protected static long e() {
        return StandInNetwork.newHandle(null);
    }
}
