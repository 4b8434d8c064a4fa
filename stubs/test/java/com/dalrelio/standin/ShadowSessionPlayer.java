// Stands in for the app's native UPnP library (not available here): the app's own renderer
// (SessionPlayer): announced on the stack it is given, removed on release; it keeps the
// AVTransport and RenderingControl variables the player sets, and its two reply natives finish
// the action that was handed to it through a send* call (see OwnRenderer).
package com.dalrelio.standin;

import com.dalrelio.playback.SessionPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(SessionPlayer.class)
public class ShadowSessionPlayer {

    @RealObject
    private SessionPlayer realPlayer;

    private static OwnRenderer renderer(long session) {
        return (OwnRenderer) StandInNetwork.object(session);
    }

    // create and announce the renderer (host, udn, name, max volume); returns the session handle
    @Implementation
    protected long wa(long host, String udn, String name, int maxVolume) {
        Stack stack = StandInNetwork.stack(host);
        if (stack == null || !stack.hosting) {
            throw new IllegalArgumentException("no UPnP stack hosting devices: " + host);
        }
        OwnRenderer renderer = new OwnRenderer(realPlayer, udn, name, stack, maxVolume);
        StandInNetwork.announce(renderer);
        return renderer.sessionHandle;
    }

    @Implementation
    protected void wb(long session) {
        OwnRenderer renderer = renderer(session);
        StandInNetwork.withdraw(renderer);
        renderer.player = null;
    }

    // an AVTransport state variable
    @Implementation
    protected void wc(long session, String key, String value) {
        OwnRenderer renderer = renderer(session);
        synchronized (StandInNetwork.class) {
            renderer.transport.put(key, value);
        }
    }

    // a RenderingControl state variable
    @Implementation
    protected void wd(long session, String key, String value) {
        OwnRenderer renderer = renderer(session);
        synchronized (StandInNetwork.class) {
            renderer.rendering.put(key, value);
        }
    }

    @Implementation
    protected void we(long session, long code, long request) {
        renderer(session).reply(code, request);
    }

    @Implementation
    protected void wf(long session, long code, long request) {
        renderer(session).reply(code, request);
    }
}
