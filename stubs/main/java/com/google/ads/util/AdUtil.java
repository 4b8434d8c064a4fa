// Stand-in for com.google.ads.util.AdUtil of the AdMob SDK 4.x, used by com.google.ads.a.v.
package com.google.ads.util;

import android.net.Uri;
import android.os.Build;

public class AdUtil
{
    public static int rR = Build.VERSION.SDK_INT;

    public static boolean a(Uri uri)
    {
        return false;
    }
}
