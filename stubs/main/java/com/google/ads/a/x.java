// Stand-in for the obfuscated class com.google.ads.a.x of the AdMob SDK 4.x; only the nested dialog host
// that com.google.ads.a.y and com.google.ads.a.z read (yZ: the target holder, yY: the Context).
package com.google.ads.a;

import android.content.Context;

public class x
{
    public static class a_2
    {
        public Holder yZ;
        public Context yY;
    }

    public static class Holder
    {
        public Object jg()
        {
            return null;
        }
    }
}
