package com.dalrelio.connection;

import com.dalrelio.engine.NativeObject;

/**
 * Connection operations implemented by NativeConnection. Each one takes effect on the connection's
 * native counterpart.
 */
public interface ConnectionListener
{
    // attach callbacks to the supplied session object
    void attach(SessionCallbacks callbacks, NativeObject session);

    // detach callbacks from the supplied session object
    void detach(SessionCallbacks callbacks, NativeObject session);
    
    // test to determine if the connection is live
    boolean isActive();

    // pause the connection
    void pause();

    // resume the connection
    void resume();

    // add peer
    void addPeer(NativeObject peer);

    // remove peer
    void removePeer(NativeObject peer);
}
