// Stand-in for the obfuscated ad-state class com.google.ads.ba of the AdMob SDK 4.x.
// Only the two slots com.google.ads.a.v reads (zM: the Context, zT: the URL rewriter com.google.ads.s).
package com.google.ads;

public class ba
{
    public final Slot zM = new Slot();
    public final Slot zT = new Slot();

    public static class Slot
    {
        public Object iH()
        {
            return null;
        }
    }
}
