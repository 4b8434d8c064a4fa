// Stand-in for the obfuscated URL rewriter com.google.ads.s of the AdMob SDK 4.x, used by com.google.ads.a.v.
// It rewrites nothing.
package com.google.ads;

import android.content.Context;
import android.net.Uri;

public class s
{
    public boolean a(Uri uri)
    {
        return false;
    }

    public Uri a(Uri uri, Context context)
    {
        return uri;
    }
}
