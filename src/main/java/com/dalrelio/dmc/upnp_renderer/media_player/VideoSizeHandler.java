/*
 * Runs the media player view's video resize from a queued message, so onLayout can defer the
 * resize until after the current layout pass.
 */
package com.dalrelio.dmc.upnp_renderer.media_player;

import android.os.Handler;
import android.os.Message;

class VideoSizeHandler extends Handler {
    final MediaPlayerView playerView;

    VideoSizeHandler(final MediaPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void handleMessage(final Message message) {
        playerView.updateVideoSize();
    }
}
