/*
 * Static helpers for image decoding and a few process and device checks. calculateSampleSize reads
 * only an image's header to pick a power-of-two reduction, and decodeSampled then decodes a fresh
 * stream at that reduction. Both log failures instead of throwing, and report them as -1 and null
 * respectively.
 */
package com.dalrelio.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.WindowManager;

import com.dalrelio.common.Application;
import com.dalrelio.debug.ErrorLogger;

import java.io.InputStream;

public final class BitmapUtils {

    /**
     * Returns the largest power of two by which both sides can be halved while each stays at least
     * the target size, or -1 when the stream is null or anything throws. For example, a 2000x1500
     * image with target 480 halves once to 1000x750; the next halving would leave a height of 375,
     * so the result is 2.
     */
    public final static int calculateSampleSize(InputStream in, int maxSize) {
        int ratio = -1;

        try {
            if (in == null) {
                throw new Exception();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels. It
            // consumes the stream, so the real decode needs a newly opened one.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);

            int desiredSize = -1;

            if (maxSize > 0) {
                desiredSize = maxSize;
            } else {
                // With no positive maxSize, the target is the longer side of the default display,
                // or 480 when no display is returned.
                WindowManager wm = (WindowManager) Application.getInstance().getSystemService(
                        Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();

                if (display != null) {
                    int w = display.getWidth();
                    int h = display.getHeight();

                    desiredSize = (w > h) ? w : h;
                } else {
                    desiredSize = 480;
                }
            }

            int width = options.outWidth;
            int height = options.outHeight;

            int inSampleSize = 1;

            // Both sides must stay at or above the target after halving. If the header was
            // unreadable the sizes are -1, the loop does not run and the result is 1.
            while ((width / 2 >= desiredSize) && (height / 2 >= desiredSize)) {
                width /= 2;
                height /= 2;
                inSampleSize *= 2;
            }

            ratio = inSampleSize;
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }

        return ratio;
    }

    /**
     * Decodes the whole stream with the given sample size, and returns null after logging when the
     * stream is null or decoding throws.
     */
    public final static Bitmap decodeSampled(InputStream in, int ratio) {
        Bitmap bitmap = null;

        try {
            if (in == null) {
                throw new Exception();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = ratio;
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }


        return bitmap;
    }

    /**
     * True when both are null, false when only one is, otherwise the result of o1.equals(o2).
     */
    public final static boolean equalsNullSafe(Object o1, Object o2) {
        boolean out = true;

        boolean o1Null = (o1 == null);
        boolean o2Null = (o2 == null);

        if (o1Null || o2Null) {
            out = (o1Null && o2Null);
        } else {
            out = o1.equals(o2);
        }

        return out;
    }

    /**
     * Kills the calling process by its own process id.
     */
    public final static void killProcess() {
        int pId = android.os.Process.myPid();
        android.os.Process.killProcess(pId);
    }

    public final static boolean isEmulator() {
        String product = android.os.Build.PRODUCT;
        boolean out = false;

        // Only an exact, case-insensitive match of the build product name "sdk" counts.
        if ("sdk".compareToIgnoreCase(product) == 0) {
            out = true;
        }
        
        return out;
    }
}
