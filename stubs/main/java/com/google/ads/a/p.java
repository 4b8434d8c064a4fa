// Stand-in for the obfuscated ad manager com.google.ads.a.p of the AdMob SDK 4.x, used by com.google.ads.a.v.
package com.google.ads.a;

import com.google.ads.ba;

public class p
{
    private final ba state = new ba();

    public ba kg()
    {
        return state;
    }

    public m ki()
    {
        return null;
    }
}
