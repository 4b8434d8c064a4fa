// Stand-in for the field encoder of the AdMob SDK 4.x used by com.google.ads.BaseSignalGenerator.
// No encoder is rebuilt: nothing is written, so the generator reports that nothing was collected.
package com.google.ads;

import java.io.IOException;
import java.io.OutputStream;

public class SignalEncoder
{
    public static SignalEncoder create(OutputStream out)
    {
        return new SignalEncoder();
    }

    public void flush() throws IOException
    {
    }

    public void writeLong(int field, long value) throws IOException
    {
    }

    public void writeString(int field, String value) throws IOException
    {
    }
}
