/*
 * Browse request that reads children or metadata at a path, reports to a Callback, and is then
 * closed.
 */
package com.dalrelio.dmc.api;

public interface EventChannel {

    void browseChildren(String path, Callback callback);

    void browseMetadata(String path, Callback callback);

    void close();
}
