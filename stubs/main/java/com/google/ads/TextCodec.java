// Stand-in for the Base64 codec of the AdMob SDK 4.x used by com.google.ads.BaseSignalGenerator,
// CipherUtil and DexSignalGenerator.
package com.google.ads;

import android.util.Base64;

public class TextCodec
{
    public static String encode(byte[] data, boolean urlSafe)
    {
        int flags = Base64.NO_WRAP;
        if (urlSafe)
            flags |= Base64.URL_SAFE;
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String text)
    {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new DecodeException(e);
        }
    }
}
