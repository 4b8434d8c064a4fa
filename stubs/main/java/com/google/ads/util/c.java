// Stand-in for the obfuscated logger com.google.ads.util.c of the AdMob SDK 4.x, used by com.google.ads.a.v.
package com.google.ads.util;

import android.util.Log;

public class c
{
    private static final String TAG = "Ads";

    public static void aK(String message)
    {
        Log.d(TAG, message);
    }

    public static void aX(String message)
    {
        Log.w(TAG, message);
    }

    public static void e(String message, Throwable error)
    {
        Log.e(TAG, message, error);
    }
}
