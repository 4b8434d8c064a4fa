// Stand-in for the block scrambler of the AdMob SDK 4.x used by com.google.ads.BaseSignalGenerator.
// No scrambler is rebuilt: the output block is left as it is.
package com.google.ads;

public class ByteShuffler
{
    public void shuffle(byte[] in, byte[] out)
    {
    }
}
