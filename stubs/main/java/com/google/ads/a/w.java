// Stand-in for the obfuscated background task com.google.ads.a.w of the AdMob SDK 4.x, started by com.google.ads.a.z.
// It does nothing.
package com.google.ads.a;

import android.content.Context;

public class w implements Runnable
{
    public w(Object target, Context context)
    {
    }

    public void run()
    {
    }
}
