/*
 * Takes loader results whose token is a uid string, calls saveBitmap on the BitmapCache and then
 * notifyListeners for the same uid; a failed load does nothing.
 */
package com.dalrelio.imagecache;

import android.graphics.Bitmap;

import com.dalrelio.debug.ErrorLogger;

class FileSaveCallback implements ImageLoader.Callback {

    final BitmapCache saver;

    FileSaveCallback(BitmapCache cache) {
        this.saver = cache;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap, boolean saved, Object token) {
        try {
            // A non-String token throws here and is only logged, so neither the save nor the
            // notification happens.
            String uid = (String) token;

            saver.saveBitmap(bitmap, uid);

            saver.notifyListeners(uid);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    @Override
    public void onImageFailed(String url, Object token) {
    }
}
