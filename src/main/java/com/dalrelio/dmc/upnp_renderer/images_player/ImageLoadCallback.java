/*
 * Passes image loader results to the image player view. A loaded bitmap goes to the view
 * unchanged, and a failure is passed as a null bitmap, which the view handles as an error.
 */
package com.dalrelio.dmc.upnp_renderer.images_player;

import android.graphics.Bitmap;

import com.dalrelio.imagecache.ImageLoader;
import com.dalrelio.debug.ErrorLogger;

class ImageLoadCallback implements ImageLoader.Callback {
    final ImagePlayerView playerView;

    ImageLoadCallback(final ImagePlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onImageLoaded(final String url, final Bitmap bitmap, final boolean fromCache, final Object userData) {
        // Exceptions thrown by the view are logged rather than propagated back into the loader.
        try {
            playerView.onBitmapLoaded(bitmap);
        } catch (final Exception e) {
            ErrorLogger.logError(e);
        }
    }

    @Override
    public void onImageFailed(final String url, final Object userData) {
        try {
            playerView.onBitmapLoaded(null);
        } catch (final Exception e) {
            ErrorLogger.logError(e);
        }
    }
}
