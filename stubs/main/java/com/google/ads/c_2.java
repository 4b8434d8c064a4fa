// Stand-in for the obfuscated class com.google.ads.c_2 of the AdMob SDK 4.x; it holds the ad error codes.
package com.google.ads;

public class c_2
{
    public enum a_2
    {
        NETWORK_ERROR
    }
}
