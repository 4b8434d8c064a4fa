// Stand-in for the obfuscated class com.google.ads.util.h of the AdMob SDK 4.x; only its nested WebViewClient
// for API level 11 and above, which com.google.ads.a.v.a returns.
package com.google.ads.util;

import com.google.ads.a.p;
import com.google.ads.a.v;

import java.util.Map;

public class h
{
    public static class b_2 extends v
    {
        public b_2(p manager, Map params, boolean useIntentHandler, boolean externalLinks)
        {
            super(manager, params, useIntentHandler, externalLinks);
        }
    }
}
