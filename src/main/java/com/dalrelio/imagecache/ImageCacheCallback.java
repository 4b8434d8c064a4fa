/*
 * Routes ImageLoader results back to ImageCache, using the token (the absolute file path) to find
 * and remove the Listeners group before notifying it. Only a saved result counts as success, so a
 * bitmap that downloaded but could not be written still reports failure.
 */
package com.dalrelio.imagecache;

import android.graphics.Bitmap;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

class ImageCacheCallback implements ImageLoader.Callback {

    final ImageCache cache;

    ImageCacheCallback(ImageCache cache) {
        this.cache = cache;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap, boolean saved, Object token) {
        try {
            String filePath = (String) token;
            ImageCache.Listeners entry = cache.getEntry(filePath);

            Preconditions.checkTrue(entry != null);

            // With no group waiting, nothing will use the bitmap, so it is recycled at once.
            if (entry == null) {
                bitmap.recycle();
            } else {
                // Removing the group before notifying means it is gone while callbacks run. A
                // callback that calls loadImage for the same path again starts a new request, or
                // gets false after a successful save because the file now exists.
                cache.removeEntry(filePath);

                if (!saved) {
                    entry.notifyFailed();
                } else {
                    entry.notifyLoaded(bitmap);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    @Override
    public void onImageFailed(String url, Object token) {
        try {
            String filePath = (String) token;
            ImageCache.Listeners entry = cache.getEntry(filePath);

            Preconditions.checkTrue(entry != null);

            if (entry != null) {
                cache.removeEntry(filePath);
                entry.notifyFailed();
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }
}
