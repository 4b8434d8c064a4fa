/*
 * Disk-backed image cache keyed by URL, requested size and storage kind. loadImage maps each
 * request to a file named from a SHA-256 of the URL. If that file is missing, it queues one
 * ImageLoader download that saves to that path, and it keeps the caller's callback in a Listeners
 * group stored under the absolute file path. ImageCacheCallback later finds that group by path,
 * removes it and notifies every callback in it. isCached and getBitmap read the saved files
 * directly.
 */
package com.dalrelio.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalrelio.common.Application;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.CommonUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ImageCache {

    /**
     * Storage kinds, whose numbers are also written into each file name; any other value fails the
     * Preconditions check.
     */
    public final static int STORAGE_INTERNAL = 1;
    public final static int STORAGE_EXTERNAL = 2;
    public final static int STORAGE_TEMP = 3;

    public interface Callback {

        void onImageLoaded(Bitmap bitmap, Object token);

        void onImageFailed(Object token);
    }

    /**
     * All callbacks waiting on one file path. Each callback is weakly held, so one that has been
     * collected is skipped when results arrive.
     */
    static class Listeners {

        /**
         * Entry keeps the default identity equals and hashCode, so entries are never merged:
         * adding the same callback twice stores two entries and it is notified twice, in
         * unspecified HashMap order.
         */
        private static class Entry {
            public WeakReference callback;
            public Object token;
        }

        private final HashMap callbacks = new HashMap();

        public Listeners(Callback callback, Object token) {
            addCallback(callback, token);
        }

        public void addCallback(Callback callback, Object token) {
            Entry entry = new Entry();
            entry.callback = new WeakReference(callback);
            entry.token = token;

            callbacks.put(entry, entry);
        }

        /**
         * Every live callback gets the same Bitmap instance; an exception from one is logged and
         * the rest still run.
         */
        public void notifyLoaded(Bitmap bitmap) {
            Iterator it = callbacks.entrySet().iterator();

            while (it.hasNext()) {
                try {
                    Entry entry = (Entry) ((Map.Entry) it.next()).getValue();
                    Callback cb = (Callback) entry.callback.get();

                    if (cb != null) {
                        cb.onImageLoaded(bitmap, entry.token);
                    }
                } catch (Exception ex) {
                    ErrorLogger.logError(ex);
                }
            }
        }

        public void notifyFailed() {
            Iterator it = callbacks.entrySet().iterator();

            while (it.hasNext()) {
                try {
                    Entry entry = (Entry) ((Map.Entry) it.next()).getValue();
                    Callback cb = (Callback) entry.callback.get();

                    if (cb != null) {
                        cb.onImageFailed(entry.token);
                    }
                } catch (Exception ex) {
                    ErrorLogger.logError(ex);
                }
            }
        }
    }
    
    private static ImageCache instance = null;
    
    private final String dirName = "images";
    private File internalDir = null;
    private File externalDir = null;
    private File tempDir = null;

    /**
     * Maps an absolute file path to the Listeners waiting on it; an entry exists only while its
     * download is outstanding.
     */
    private final HashMap requests = new HashMap();
    /**
     * One loader callback is shared by every request, so results are matched to requests only by
     * the file-path token.
     */
    private final ImageLoader.Callback loaderCallback = new ImageCacheCallback(this);

    private ImageCache() {
        internalDir = new File(Application.getInstance().getDataDirectory(), dirName);
        externalDir = new File(Application.getInstance().getStorageDirectory(), dirName);
        tempDir = new File(Application.getInstance().getStorageDirectory(), dirName + "_tmp");
    }
    
    private void putEntry(String filePath, Listeners entry) {
        Preconditions.checkNotNull(filePath);
        Preconditions.checkNotNull(entry);

        try {
            requests.put(filePath, entry);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    final Listeners getEntry(String filePath) {
        Preconditions.checkNotNull(filePath);

        Listeners entry = null;

        try {
            entry = (Listeners) requests.get(filePath);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }

        return entry;
    }

    final void removeEntry(String filePath) {
        Preconditions.checkNotNull(filePath);
        
        try {
            requests.remove(filePath);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    /**
     * The name is sha256(url)-size-storage; for example, size 200 with STORAGE_EXTERNAL gives
     * "<hash>-200-2" in the directory dirFor picks. Returns null after logging if hashing throws.
     */
    private File buildFile(String url, int size, int storage) {
        File file = null;

        try {
            String fileName = CommonUtils.sha256(url) + "-" + String.valueOf(size) + "-"
                    + String.valueOf(storage);

            file = new File(dirFor(storage), fileName);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }

        return file;
    }
    
    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        
        return instance;
    }

    /**
     * When external storage is not mounted, every kind falls back to internalDir while the name
     * still carries the requested kind. A file saved in that state is therefore found only while
     * storage stays unmounted. An unknown kind yields a null directory.
     */
    private File dirFor(int storage) {
        File dir = null;
        
        if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            storage = STORAGE_INTERNAL;
        }

        if (storage == STORAGE_INTERNAL) {
            dir = internalDir;
        } else if (storage == STORAGE_EXTERNAL) {
            dir = externalDir;
        } else if (storage == STORAGE_TEMP) {
            dir = tempDir;
        } else {
            Preconditions.checkTrue(false);
        }

        return dir;
    }

    /**
     * True only if the file for this URL, size and storage already exists; a download still in
     * progress counts as not cached.
     */
    public boolean isCached(String url, int maxSize, int storage) {
        Preconditions.checkNotNull(url);

        boolean validStorage = (storage == STORAGE_INTERNAL) || (storage == STORAGE_EXTERNAL)
                || (storage == STORAGE_TEMP);

        Preconditions.checkTrue(validStorage);

        boolean cached = false;

        if ((url != null) && (validStorage)) {
            try {
                File file = buildFile(url, maxSize, storage);

                if (file != null) {
                    cached = file.exists();
                }
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
            }
        }

        return cached;
    }

    /**
     * Returns false when the file already exists (read it with getBitmap) or its path cannot be
     * built. Otherwise it registers the callback and returns true, and the callback later gets
     * onImageLoaded or onImageFailed with its own token.
     */
    public boolean loadImage(String url, int maxSize, int storage, Callback callback,
            Object token) {
        Preconditions.checkNotNull(url);

        boolean validStorage = (storage == STORAGE_INTERNAL) || (storage == STORAGE_EXTERNAL)
                || (storage == STORAGE_TEMP);

        Preconditions.checkTrue(validStorage);
        Preconditions.checkNotNull(callback);

        boolean result = false;

        if ((url != null) && (callback != null)) {
            File file;

            try {
                // If checkTrue returns for an invalid kind, the request falls back to internal
                // storage.
                file = buildFile(url, maxSize, (validStorage) ? storage : STORAGE_INTERNAL);

                if (file != null) {
                    if (file.exists()) {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
                return false;
            }

            String filePath = file.getAbsolutePath();
            Listeners entry = getEntry(filePath);

            // The first request for a path starts the download and records the group. Later
            // requests for the same path only join the group while it is outstanding, so one
            // download serves them all.
            if (entry == null) {
                // maxSize is passed on as the decode target, and filePath is both the save
                // location and the token ImageCacheCallback uses to find the group.
                ImageLoader.getInstance().load(url, maxSize, filePath,
                        loaderCallback, filePath);
                
                putEntry(filePath, new Listeners(callback, token));
            } else {
                entry.addCallback(callback, token);
            }

            result = true;
        }

        return result;
    }

    /**
     * Decodes the saved file at its full stored resolution with no sampling, and returns null when
     * the file is missing or cannot be decoded.
     */
    public Bitmap getBitmap(String url, int maxSize, int storage) {
        Preconditions.checkNotNull(url);

        boolean validStorage = (storage == STORAGE_INTERNAL) || (storage == STORAGE_EXTERNAL)
                || (storage == STORAGE_TEMP);

        Preconditions.checkTrue(validStorage);

        Bitmap bitmap = null;

        if (url != null) {
            try {
                File file = buildFile(url, maxSize, (validStorage) ? storage : STORAGE_INTERNAL);

                if (file != null) {
                    String filePath = file.getAbsolutePath();
                    bitmap = BitmapFactory.decodeFile(filePath);
                }
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
            }
        }

        return bitmap;
    }

    /**
     * Deletes only tempDir; temp files that dirFor placed in internalDir while storage was
     * unmounted are left in place.
     */
    public void clearTempDir() {
        try {
            if ((tempDir != null) && (tempDir.exists())) {
                FileUtils.deleteRecursively(tempDir);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }
}
