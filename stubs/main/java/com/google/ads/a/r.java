// Stand-in for the obfuscated class com.google.ads.a.r of the AdMob SDK 4.x; only its nested
// connection-factory interface, implemented by com.google.ads.a.s.
package com.google.ads.a;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class r
{
    public interface a_2
    {
        HttpURLConnection a(URL url) throws IOException;
    }
}
