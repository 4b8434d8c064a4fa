// Stand-in for the block scrambler of the AdMob SDK 4.x used by com.google.ads.BaseSignalGenerator.
// Copies the block unchanged.
package com.google.ads;

public class ByteShuffler
{
    public void shuffle(byte[] in, byte[] out)
    {
        System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
    }
}
