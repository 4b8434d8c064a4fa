// Stands in for the app's native UPnP library (not available here): a UPnP stack that can host
// devices; a port already taken throws.
package com.dalrelio.standin;

import com.dalrelio.engine.ServiceUri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ServiceUri.class)
public class ShadowServiceUri {

    @Implementation
    protected static long ar(String host, String port, String userAgent) {
        return StandInNetwork.openStack(host, port, userAgent, true);
    }
}
