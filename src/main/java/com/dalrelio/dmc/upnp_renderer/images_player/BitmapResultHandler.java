/*
 * Hands a bitmap carried in a queued message to the image player view, on the looper of the thread
 * that created this handler.
 */
package com.dalrelio.dmc.upnp_renderer.images_player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;

class BitmapResultHandler extends Handler {
    final ImagePlayerView playerView;

    BitmapResultHandler(final ImagePlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void handleMessage(final Message message) {
        Bitmap bitmap =  null;
        // A null obj means the load failed, and the view then switches to its error state.
        if (message.obj != null) {
            bitmap =  (Bitmap)message.obj;
        }
        try {
            playerView.onBitmapLoaded(bitmap);
        } catch (final Exception e) {
            ErrorLogger.logError(e);
        }
    }
}
