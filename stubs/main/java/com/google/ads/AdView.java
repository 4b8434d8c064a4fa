// Stand-in for com.google.ads.AdView, the banner view of the AdMob SDK 4.x.
// MainTabActivity only holds the type (the field is never set) and calls destroy(); no ad is ever loaded.
package com.google.ads;

public class AdView
{
    public void destroy()
    {
    }
}
