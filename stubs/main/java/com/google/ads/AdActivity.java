// Stand-in for com.google.ads.AdActivity of the AdMob SDK 4.x (obfuscated member names kept).
// Only the member com.google.ads.a.v calls; it opens nothing.
package com.google.ads;

import android.app.Activity;

import com.google.ads.a.p;
import com.google.ads.a.q;

public class AdActivity extends Activity
{
    public static void a(p manager, q intent)
    {
    }
}
