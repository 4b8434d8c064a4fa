/*
 * Callback contract for player events; onCompletion defaults to doing nothing.
 */
package com.dalrelio.dmc.upnp_renderer.common;

public abstract class PlaybackListener {
    public abstract boolean onError();

    public abstract void onPrepared();

    public void onCompletion() {

    }
}
