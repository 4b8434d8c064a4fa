// Stand-in for the decoding error of the AdMob SDK 4.x, caught by com.google.ads.DexSignalGenerator.
package com.google.ads;

public class DecodeException extends RuntimeException
{
    public DecodeException(Throwable cause)
    {
        super(cause);
    }
}
