// Stand-in for the obfuscated GMSG handler com.google.ads.a.g of the AdMob SDK 4.x, used by com.google.ads.a.v.
// It recognises no GMSG URL and handles nothing.
package com.google.ads.a;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Map;

public class g
{
    public static final Ref xz = new Ref();

    public boolean a(Uri uri)
    {
        return false;
    }

    public void a(WebView view)
    {
    }

    public void a(p manager, Map params, Uri uri, WebView view)
    {
    }

    public static class Ref
    {
        private final g instance = new g();

        public Object kd()
        {
            return instance;
        }
    }
}
