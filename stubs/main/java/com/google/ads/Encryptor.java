// Stand-in for the keyed cipher of the AdMob SDK 4.x used by com.google.ads.BaseSignalGenerator.
// No cipher is rebuilt: the data is left as it is.
package com.google.ads;

public class Encryptor
{
    public Encryptor(byte[] key)
    {
    }

    public void encrypt(byte[] data)
    {
    }
}
