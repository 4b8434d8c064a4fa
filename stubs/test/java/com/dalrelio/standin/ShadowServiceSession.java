// Stands in for the app's native UPnP library (not available here): the control point
// (ServiceSession): it sees every media server and renderer of the network, the app's own
// included, and keeps the discovery listeners (EventRelay) that hear devices appear and leave.
package com.dalrelio.standin;

import com.dalrelio.engine.ContentItem;
import com.dalrelio.engine.Device;
import com.dalrelio.engine.DeviceUri;
import com.dalrelio.engine.EventRelay;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(com.dalrelio.engine.ServiceSession.class)
public class ShadowServiceSession {

    @Implementation
    protected static long au(DeviceUri uri, long uriPtr) {
        return StandInNetwork.openControlPoint(StandInNetwork.stack(uriPtr));
    }

    @Implementation
    protected Device[] av(long ptr) {
        List<Renderer> renderers = StandInNetwork.renderers();
        Device[] result = new Device[renderers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ReflectionHelpers.callConstructor(Device.class,
                    ClassParameter.from(long.class, renderers.get(i).handle));
        }
        return result;
    }

    @Implementation
    protected ContentItem[] aw(long ptr) {
        List<MediaServer> servers = StandInNetwork.mediaServers();
        ContentItem[] result = new ContentItem[servers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ReflectionHelpers.callConstructor(ContentItem.class,
                    ClassParameter.from(long.class, servers.get(i).handle));
        }
        return result;
    }

    @Implementation
    protected void a(long ptr, EventRelay relay, long relayPtr) {
        ControlPoint cp = (ControlPoint) StandInNetwork.object(ptr);
        synchronized (StandInNetwork.class) {
            cp.relays.add(relayPtr);
        }
    }

    @Implementation
    protected void b(long ptr, EventRelay relay, long relayPtr) {
        ControlPoint cp = (ControlPoint) StandInNetwork.object(ptr);
        synchronized (StandInNetwork.class) {
            cp.relays.remove(relayPtr);
        }
    }
}
