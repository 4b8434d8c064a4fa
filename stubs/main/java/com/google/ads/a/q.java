// Stand-in for the obfuscated ad intent com.google.ads.a.q of the AdMob SDK 4.x, used by com.google.ads.a.v.
package com.google.ads.a;

import java.util.Map;

public class q
{
    private final String action;
    private final Map params;

    public q(String action, Map params)
    {
        this.action = action;
        this.params = params;
    }
}
