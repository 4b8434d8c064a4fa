// Stand-in for the obfuscated ad loader com.google.ads.a.m of the AdMob SDK 4.x, used by com.google.ads.a.v.
package com.google.ads.a;

import com.google.ads.c_2;

public class m
{
    public void jV()
    {
    }

    public void a(c_2.a_2 error)
    {
    }
}
