// Stands in for the app's native UPnP library (not available here): a device's description
// reader (StatusReader).
package com.dalrelio.standin;

import com.dalrelio.engine.StatusReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(StatusReader.class)
public class ShadowStatusReader {

    @Implementation
    protected long am(long ptr) {
        return ((NetDevice) StandInNetwork.object(ptr)).addressHandle;
    }

    @Implementation
    protected boolean e(long ptr) {
        return StandInNetwork.isOnNetwork((NetDevice) StandInNetwork.object(ptr));
    }
}
