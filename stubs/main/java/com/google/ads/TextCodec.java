// Stand-in for the Base64 codec of the AdMob SDK 4.x used by com.google.ads.BaseSignalGenerator,
// CipherUtil and DexSignalGenerator. No codec is rebuilt: encoding gives "", decoding an empty array.
package com.google.ads;

public class TextCodec
{
    public static String encode(byte[] data, boolean urlSafe)
    {
        return "";
    }

    public static byte[] decode(String text)
    {
        return new byte[0];
    }
}
