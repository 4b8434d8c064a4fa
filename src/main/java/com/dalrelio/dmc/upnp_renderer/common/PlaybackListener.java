package com.dalrelio.dmc.upnp_renderer.common;

public abstract class PlaybackListener {
    public abstract boolean onPauseRequested();

    public abstract void onStopped();

    public void onResumed() {

    }
}
