package com.dalrelio.imagecache;

import android.graphics.Bitmap;

import com.dalrelio.debug.ErrorLogger;

class FileSaveCallback implements ImageLoader.Callback {

    final BitmapCache saver;

    FileSaveCallback(BitmapCache t) {
        this.saver = t;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap, boolean saved, Object token) {
        try {
            String filePath = (String) token;

            saver.saveBitmap(bitmap, filePath);

            saver.notifyListeners(filePath);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    @Override
    public void onImageFailed(String url, Object token) {
    }
}
