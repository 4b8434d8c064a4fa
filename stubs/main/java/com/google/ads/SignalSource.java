// Stand-in for the signal-source interface of the AdMob SDK 4.x, implemented by
// com.google.ads.BaseSignalGenerator.
package com.google.ads;

import android.content.Context;

public interface SignalSource
{
    String getSignal(Context context);

    String getSignalWithKey(Context context, String key);
}
