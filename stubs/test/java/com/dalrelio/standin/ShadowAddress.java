// Stands in for the app's native UPnP library (not available here): a device description
// (Address): UDN, friendly name, a line of description, no icons.
package com.dalrelio.standin;

import com.dalrelio.engine.Address;
import com.dalrelio.engine.TrackInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Address.class)
public class ShadowAddress {

    private static NetDevice device(long ptr) {
        return (NetDevice) StandInNetwork.object(ptr);
    }

    @Implementation
    protected String N(long ptr) {
        return device(ptr).udn;
    }

    @Implementation
    protected String S(long ptr) {
        return device(ptr).name;
    }

    @Implementation
    protected String al(long ptr) {
        return device(ptr).description;
    }

    @Implementation
    protected TrackInfo[] ae(long ptr) {
        return new TrackInfo[0];
    }
}
