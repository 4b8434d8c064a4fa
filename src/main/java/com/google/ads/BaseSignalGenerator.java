package com.google.ads;

import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public abstract class BaseSignalGenerator
  implements SignalSource
{
  private SignalEncoder encoder = null;
  private ByteArrayOutputStream buffer = null;
  public MotionEvent lastEvent = null;
  public DisplayMetrics metrics = null;

  protected BaseSignalGenerator(Context context)
  {
    try
    {
      this.metrics = context.getResources().getDisplayMetrics();
    }
    catch (UnsupportedOperationException localUnsupportedOperationException)
    {
      this.metrics = new DisplayMetrics();
      this.metrics.density = 1.0F;
    }
  }

  // Returns the encoded signal, or an error code: 5 when nothing was collected,
  // 7 when hashing or text encoding is unavailable, 3 when writing failed.
  private String collectSignals(Context context, String key, boolean full)
  {
    try
    {
      initEncoder();
      if (full)
        addFullSignals(context);
      else
        addBasicSignals(context);
      byte[] arrayOfByte = takeEncodedBytes();
      if (arrayOfByte.length == 0)
        return Integer.toString(5);
      return buildSignal(arrayOfByte, key);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      return Integer.toString(7);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      return Integer.toString(7);
    }
    catch (IOException localIOException)
    {
      return Integer.toString(3);
    }
  }

  private void initEncoder()
  {
    this.buffer = new ByteArrayOutputStream();
    this.encoder = SignalEncoder.create(this.buffer);
  }

  private byte[] takeEncodedBytes()
    throws IOException
  {
    this.encoder.flush();
    return this.buffer.toByteArray();
  }

  protected abstract void addBasicSignals(Context context);

  protected abstract void addFullSignals(Context context);

  protected void addLongField(int field, long value)
    throws IOException
  {
    this.encoder.writeLong(field, value);
  }

  protected void addStringField(int field, String value)
    throws IOException
  {
    this.encoder.writeString(field, value);
  }

  // Pads the payload to 240 bytes, prefixes its MD5 digest and scrambles the 256-byte block.
  public String buildSignal(byte[] payload, String key)
    throws IOException, NoSuchAlgorithmException
  {
    byte[] arrayOfByte1 = payload;
    if (arrayOfByte1.length > 239)
    {
      initEncoder();
      addLongField(20, 1L);
      arrayOfByte1 = takeEncodedBytes();
    }
    byte[] arrayOfByte2;
    if (arrayOfByte1.length < 239)
    {
      byte[] arrayOfByte3 = new byte[239 - arrayOfByte1.length];
      new SecureRandom().nextBytes(arrayOfByte3);
      arrayOfByte2 = ByteBuffer.allocate(240).put((byte)arrayOfByte1.length).put(arrayOfByte1).put(arrayOfByte3).array();
    }
    else
    {
      arrayOfByte2 = ByteBuffer.allocate(240).put((byte)arrayOfByte1.length).put(arrayOfByte1).array();
    }
    MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
    localMessageDigest.update(arrayOfByte2);
    byte[] arrayOfByte5 = localMessageDigest.digest();
    ByteBuffer localByteBuffer = ByteBuffer.allocate(256).put(arrayOfByte5).put(arrayOfByte2);
    byte[] arrayOfByte4 = new byte[256];
    new ByteShuffler().shuffle(localByteBuffer.array(), arrayOfByte4);
    if ((key != null) && (key.length() > 0))
      encryptWithKey(key, arrayOfByte4);
    return Base64.encodeToString(arrayOfByte4, Base64.NO_WRAP);
  }

  public void encryptWithKey(String key, byte[] data)
    throws UnsupportedEncodingException
  {
    int i = 32;
    if (key.length() > i)
      key = key.substring(0, i);
    byte[] arrayOfByte = key.getBytes("UTF-8");
    new Encryptor(arrayOfByte).encrypt(data);
  }

  @Override
  public String getSignal(Context context)
  {
    return collectSignals(context, null, false);
  }

  @Override
  public String getSignalWithKey(Context context, String key)
  {
    return collectSignals(context, key, true);
  }

  public void recordUpEvent(MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      if (this.lastEvent != null)
        this.lastEvent.recycle();
      this.lastEvent = MotionEvent.obtain(event);
    }
  }

  public void setTouchEvent(int x, int y, int eventTime)
  {
    if (this.lastEvent != null)
      this.lastEvent.recycle();
    this.lastEvent = MotionEvent.obtain(0L, eventTime, MotionEvent.ACTION_UP, x * this.metrics.density, y * this.metrics.density, 0.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0);
  }
}
