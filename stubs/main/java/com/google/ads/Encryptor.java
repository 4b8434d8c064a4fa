// Stand-in for the keyed cipher of the AdMob SDK 4.x used by com.google.ads.BaseSignalGenerator.
// XORs the data with the key, in place.
package com.google.ads;

public class Encryptor
{
    private final byte[] key;

    public Encryptor(byte[] key)
    {
        this.key = key;
    }

    public void encrypt(byte[] data)
    {
        if (key.length == 0)
            return;
        for (int i = 0; i < data.length; i++)
            data[i] = (byte)(data[i] ^ key[i % key.length]);
    }
}
