package com.dalrelio.connection;

import android.util.Pair;

import com.dalrelio.engine.NativeObject;

/**
 * Subclasses must implement getInfo, onMessage and dispatch. The notification methods default to
 * doing nothing, and getDescription defaults to null.
 */
public abstract class SessionCallbacks
{
    // callback for connection state change
    public void onStateChanged(boolean connected, NativeObject protocol)
    {
    }

    // callback for new connection
    public void onOpen(NativeObject peer)
    {
    }

    // callback for disconnect
    public void onClose(NativeObject peer)
    {
    }

    // callback to provide information
    public abstract Pair getInfo();

    // callback for text message
    public abstract void onMessage(String type, String text);

    // callback dispatch data message
    public abstract void dispatch(ConnectionListener connection, String type, NativeObject msg);

    // callback to get description
    public String getDescription() { return null; }
}
