// Stand-in for the decoding error of the AdMob SDK 4.x, thrown by com.google.ads.TextCodec.decode.
package com.google.ads;

public class DecodeException extends RuntimeException
{
    public DecodeException(Throwable cause)
    {
        super(cause);
    }
}
