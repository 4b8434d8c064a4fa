// Stands in for the app's native UPnP library (not available here): a control-point-only UPnP
// stack; a port already taken throws.
package com.dalrelio.standin;

import com.dalrelio.engine.DeviceUri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DeviceUri.class)
public class ShadowDeviceUri {

    @Implementation
    protected static long as(String host, String port, String userAgent) {
        return StandInNetwork.openStack(host, port, userAgent, false);
    }
}
