// Stand-in for the field encoder of the AdMob SDK 4.x used by com.google.ads.BaseSignalGenerator.
// Writes each field as its number followed by its value.
package com.google.ads;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SignalEncoder
{
    private final DataOutputStream out;

    private SignalEncoder(OutputStream out)
    {
        this.out = new DataOutputStream(out);
    }

    public static SignalEncoder create(OutputStream out)
    {
        return new SignalEncoder(out);
    }

    public void flush() throws IOException
    {
        out.flush();
    }

    public void writeLong(int field, long value) throws IOException
    {
        out.writeByte(field);
        out.writeLong(value);
    }

    public void writeString(int field, String value) throws IOException
    {
        out.writeByte(field);
        out.writeUTF(value);
    }
}
