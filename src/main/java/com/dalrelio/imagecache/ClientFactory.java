package com.dalrelio.imagecache;

import android.content.Context;

/**
 * Returning null or throwing counts as "no client on this port" to the caller.
 */
public interface ClientFactory
{
    // create a client for the given host and port
    Releasable createClient(Context parent, String host, String port);
}
