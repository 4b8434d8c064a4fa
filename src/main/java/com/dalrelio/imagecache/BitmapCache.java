/*
 * Keeps PNG copies of bitmaps under the application's cache root, with file names taken from ids
 * that carry a "uuid:" prefix. loadBitmap decodes the file when it exists. Otherwise it asks
 * ImageLoader to fetch the URL with a FileSaveCallback, and the caller gets null for now.
 * Registered UpdateListeners are held weakly and are told about an id through notifyListeners.
 */
package com.dalrelio.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalrelio.common.Application;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.SneakyThrows;

public final class BitmapCache
{
    static final String UUID_PREFIX = "uuid:";
    
    public static interface UpdateListener
    {
        void onUpdated(String uid);
    }
    
    private static BitmapCache instance = null;
    
    private final File cacheDir;

    /**
     * Maps a listener's hash code to a WeakReference of that listener. A second listener with the
     * same hash code replaces the first.
     */
    private final HashMap entries = new HashMap();

    private final ImageLoader.Callback imageListener = new FileSaveCallback(this);

    /**
     * A collected listener is skipped, but its entry stays in the map. An exception from one
     * listener is logged, and the remaining listeners are still called.
     */
    final void notifyListeners(String uid)
    {
        Iterator iter = entries.entrySet().iterator();
        
        while (iter.hasNext())
        {
            Map.Entry ptr = (Map.Entry) iter.next();

            try
            {
                WeakReference ref = (WeakReference) ptr.getValue();
                UpdateListener lnr = (UpdateListener) ref.get();
                
                if (lnr != null)
                    lnr.onUpdated(uid);
            } catch (Exception eBad)
            {
                ErrorLogger.logError(eBad);
            }
        }
    }
    
    @SneakyThrows
    final void saveBitmap(Bitmap bitmap, String uid)
    {
        Preconditions.checkNotNull(bitmap);
        Preconditions.checkNotNull(uid);
        FileUtils.ensureDirectory(cacheDir);
        
        FileOutputStream fstream = new FileOutputStream(fileFor(uid));
        BufferedOutputStream bstream = new BufferedOutputStream(fstream);
        
        final int QUALITY = 0;

        boolean okay;
        try {
            okay = bitmap.compress(Bitmap.CompressFormat.PNG, QUALITY, bstream);

            bstream.flush();
        } finally {
            bstream.close();
        }

        if (!okay)
            throw new Exception();
    }
    
    /**
     * Built lazily on the first call from Application.getCacheRoot, so Application.onCreate must
     * already have run.
     */
    public static BitmapCache getInstance()
    {
        if (instance == null)
        {
            instance = new BitmapCache(Application.getInstance().getCacheRoot());
        }
        
        return instance;
    }
 
    /**
     * Drops the first five characters, the length of the prefix, whatever they are. For example,
     * "uuid:ab12" maps to ab12.png in cacheDir. A uid shorter than five characters throws.
     */
    private File fileFor(String uuid)
    {
        return new File(cacheDir, uuid.substring(UUID_PREFIX.length()) + ".png");
    }
    
    private BitmapCache(File cacheDir)
    {
        this.cacheDir = cacheDir;
    }

    public void addListener(UpdateListener listener)
    {
        Preconditions.checkNotNull(listener);
        entries.put(listener.hashCode(), new WeakReference(listener));
    }

    public void removeListener(UpdateListener listener)
    {
        Preconditions.checkNotNull(listener);
        entries.remove(listener.hashCode());
    }
    
    /**
     * Returns null in two cases. If cacheUrl is null, the disk is not touched. If the file is
     * missing or cannot be decoded, a download is started and the bitmap arrives later.
     */
    public Bitmap loadBitmap(String uid, String cacheUrl)
    {
        Bitmap res = null;
        
        Preconditions.checkNotNull(uid);
        
        if (cacheUrl != null)
        {
            Bitmap localBmp = null;
            
            try
            {
                localBmp = BitmapFactory.decodeFile(fileFor(uid).getAbsolutePath());
            } catch (Exception eLoad)
            {
                ErrorLogger.logError(eLoad);
            }
            
            if (localBmp != null)
                res = localBmp;
            else
                ImageLoader.getInstance().load(cacheUrl, 48, null, imageListener, uid);
        }

        return res;
    }
}
