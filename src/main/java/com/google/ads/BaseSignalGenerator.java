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

  protected BaseSignalGenerator(Context paramContext)
  {
    try
    {
      this.metrics = paramContext.getResources().getDisplayMetrics();
    }
    catch (UnsupportedOperationException localUnsupportedOperationException)
    {
      this.metrics = new DisplayMetrics();
      this.metrics.density = 1.0F;
    }
  }

  // Returns the encoded signal, or an error code: 5 when nothing was collected,
  // 7 when hashing or text encoding is unavailable, 3 when writing failed.
  private String collectSignals(Context paramContext, String paramString, boolean paramBoolean)
  {
    try
    {
      initEncoder();
      if (paramBoolean)
        addFullSignals(paramContext);
      else
        addBasicSignals(paramContext);
      byte[] arrayOfByte = takeEncodedBytes();
      if (arrayOfByte.length == 0)
        return Integer.toString(5);
      return buildSignal(arrayOfByte, paramString);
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

  protected abstract void addBasicSignals(Context paramContext);

  protected abstract void addFullSignals(Context paramContext);

  protected void addLongField(int paramInt, long paramLong)
    throws IOException
  {
    this.encoder.writeLong(paramInt, paramLong);
  }

  protected void addStringField(int paramInt, String paramString)
    throws IOException
  {
    this.encoder.writeString(paramInt, paramString);
  }

  // Pads the payload to 240 bytes, prefixes its MD5 digest and scrambles the 256-byte block.
  public String buildSignal(byte[] paramArrayOfByte, String paramString)
    throws IOException, NoSuchAlgorithmException
  {
    byte[] arrayOfByte1 = paramArrayOfByte;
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
    if ((paramString != null) && (paramString.length() > 0))
      encryptWithKey(paramString, arrayOfByte4);
    return Base64.encodeToString(arrayOfByte4, Base64.NO_WRAP);
  }

  public void encryptWithKey(String paramString, byte[] paramArrayOfByte)
    throws UnsupportedEncodingException
  {
    int i = 32;
    if (paramString.length() > i)
      paramString = paramString.substring(0, i);
    byte[] arrayOfByte = paramString.getBytes("UTF-8");
    new Encryptor(arrayOfByte).encrypt(paramArrayOfByte);
  }

  @Override
  public String getSignal(Context paramContext)
  {
    return collectSignals(paramContext, null, false);
  }

  @Override
  public String getSignalWithKey(Context paramContext, String paramString)
  {
    return collectSignals(paramContext, paramString, true);
  }

  public void recordUpEvent(MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
    {
      if (this.lastEvent != null)
        this.lastEvent.recycle();
      this.lastEvent = MotionEvent.obtain(paramMotionEvent);
    }
  }

  public void setTouchEvent(int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.lastEvent != null)
      this.lastEvent.recycle();
    this.lastEvent = MotionEvent.obtain(0L, paramInt3, MotionEvent.ACTION_UP, paramInt1 * this.metrics.density, paramInt2 * this.metrics.density, 0.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0);
  }
}
