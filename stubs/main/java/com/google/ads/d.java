// Stand-in for the obfuscated ad-target class com.google.ads.d of the AdMob SDK 4.x, used by com.google.ads.a.u.
package com.google.ads;

import android.content.Context;

public class d
{
    public static d a(d target, Context context)
    {
        return target;
    }
}
