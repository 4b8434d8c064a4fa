/*
 * Downloads images on one background thread and hands each finished task to its handler. load
 * wraps a request in a LoadTask and queues it unless a task with the same key (the URL joined with
 * the callback's hash code) is pending. run fetches the image twice, first for its size and then
 * sampled, optionally saves it as PNG, and posts the task. deliver clears the pending key and
 * passes the bitmap, or a failure, to the weakly held callback.
 */
package com.dalrelio.imagecache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

    public interface Callback {

        void onImageLoaded(String url, Bitmap bitmap, boolean saved, Object token);

        void onImageFailed(String url, Object token);
    }

    private static ImageLoader instance = new ImageLoader();
    /**
     * A single worker runs the tasks one at a time, in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Maps a key to its pending LoadTask. The map is touched from both the caller's thread and the
     * delivery path, so every access synchronizes on it.
     */
    private final HashMap pending = new HashMap();

    final Handler handler = new LoaderHandler(this);

    private ImageLoader() {
    }

    /**
     * A second request with the same URL and callback while the first is pending is dropped, so
     * its token and file path are never used.
     */
    private void enqueue(LoadTask task) {
        synchronized (pending) {
            if (pending.get(task.getKey()) == null) {
                executor.execute(task);
                pending.put(task.getKey(), task);
            }
        }
    }

    class LoadTask implements Runnable {

        private Object token;
        private Bitmap bitmap;
        private final WeakReference callback;
        /**
         * Stored as a number so the key survives clearing of the weak reference. Because it is a
         * hash code, two callbacks with equal hash codes share a key.
         */
        private final long callbackId;
        private final int maxSize;
        private final String url;
        private final String filePath;
        private boolean saved = false;

        public LoadTask(String url, int maxSize, String filePath, Callback callback, Object token) {
            Preconditions.checkNotNull(url);
            Preconditions.checkNotNull(callback);

            this.url = url;
            this.maxSize = maxSize;
            this.filePath = filePath;
            this.callback = new WeakReference(callback);
            this.callbackId = callback.hashCode();
            this.token = token;
        }

        private void clear() {
            callback.clear();
            token = null;
            bitmap = null;
        }

        /**
         * The task itself travels to the handler thread as the message object.
         */
        private void postResult() {
            Message msg = handler.obtainMessage();
            msg.obj = this;
            handler.sendMessage(msg);
        }

        /**
         * Removes the key first so the same URL and callback can be queued again, even if the
         * callback throws. When the callback has been collected, a loaded bitmap is recycled.
         */
        public void deliver() {
            synchronized (pending) {
                pending.remove(getKey());
            }

            Callback cb = (Callback) this.callback.get();

            if (cb != null) {
                try {
                    if (bitmap != null) {
                        cb.onImageLoaded(url, bitmap, saved, token);
                    } else {
                        cb.onImageFailed(url, token);
                    }

                } catch (Exception ex) {
                    ErrorLogger.logError(ex);
                }
            } else if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            } else {
                bitmap = null;
            }

            // Drops the callback, token and bitmap references once the results are handed out.
            clear();
        }

        public String getKey() {
            return this.url + " : " + callbackId;
        }

        @Override
        public void run() {
            try {
                // Download bitmap from server
                URL netUrl = new URL(url);

                // Two connections are opened because the bounds decode consumes the first stream.
                // A ratio of -1 means the bounds step failed, and then no second download is made.
                int ratio = BitmapUtils.calculateSampleSize(
                        netUrl.openConnection().getInputStream(), maxSize);

                if (ratio >= 1) {
                    bitmap = BitmapUtils.decodeSampled(
                            netUrl.openConnection().getInputStream(), ratio);
                }
            } catch (SocketException sockEx) {
            } catch (FileNotFoundException fnfEx) {
                // File not found
            } catch (IOException ioEx) {
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
            }

            // Without a file path the bitmap is still delivered, but saved stays false. saved
            // becomes true only if saveBitmap returns without throwing.
            if ((bitmap != null) && (filePath != null)) {
                try {
                    saveBitmap(bitmap, filePath);
                    saved = true;
                } catch (Exception ex) {
                    ErrorLogger.logError(ex);
                }
            }

            // Posted on every outcome, success or failure, so the handler always receives the
            // task.
            postResult();
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(String url, int maxSize, String filePath, Callback callback, Object token) {
        enqueue(new LoadTask(url, maxSize, filePath, callback, token));
    }

    /**
     * Creates the parent directory, then writes the bitmap as PNG, where the quality value 0 is
     * ignored. It throws when compress returns false so the caller leaves saved unset, and the
     * finally block closes the stream even if compress throws.
     */
    private void saveBitmap(Bitmap bitmap, String filePath) throws Exception {
        Preconditions.checkNotNull(bitmap);
        Preconditions.checkNotNull(filePath);

        File file = new File(filePath);
        FileUtils.ensureDirectory(file.getParentFile());

        FileOutputStream outStream = new FileOutputStream(file);
        BufferedOutputStream buffOutStream = new BufferedOutputStream(outStream);
        boolean result;
        try {
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 0, buffOutStream);
            buffOutStream.flush();
        } finally {
            buffOutStream.close();
        }

        if (!result) {
            throw new Exception();
        }
    }
}
