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

/**
 * Each collection replaces encoder and buffer with fresh ones, so concurrent calls on one instance
 * would share and overwrite this state.
 */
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
      // When the resources cannot supply metrics, a blank set with density 1.0 is used, so
      // setTouchEvent then keeps coordinates unscaled.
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
      byte[] encoded = takeEncodedBytes();
      // An empty payload means no field was written; code 5 is returned instead of a signal made
      // only of random padding.
      if (encoded.length == 0)
        return Integer.toString(5);
      return buildSignal(encoded, key);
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
    // One length byte plus at most 239 payload bytes fill the 240-byte block. A larger payload is
    // replaced by a lone field 20 set to 1, so an oversized collection still yields a valid block.
    if (payload.length > 239)
    {
      initEncoder();
      addLongField(20, 1L);
      payload = takeEncodedBytes();
    }
    byte[] padded;
    if (payload.length < 239)
    {
      byte[] padding = new byte[239 - payload.length];
      new SecureRandom().nextBytes(padding);
      // Layout is length byte, payload, random fill. For example, a 100-byte payload gets 139
      // random bytes. Lengths above 127 become negative bytes, so readers must treat the length as
      // unsigned.
      padded = ByteBuffer.allocate(240).put((byte)payload.length).put(payload).put(padding).array();
    }
    else
    {
      padded = ByteBuffer.allocate(240).put((byte)payload.length).put(payload).array();
    }
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    md5.update(padded);
    byte[] digest = md5.digest();
    // A 16-byte MD5 digest plus the 240-byte block gives exactly 256 bytes, the size of the
    // shuffled signal.
    ByteBuffer block = ByteBuffer.allocate(256).put(digest).put(padded);
    byte[] signal = new byte[256];
    new ByteShuffler().shuffle(block.array(), signal);
    // getSignal passes a null key, so basic signals are only shuffled, never encrypted.
    if ((key != null) && (key.length() > 0))
      encryptWithKey(key, signal);
    return Base64.encodeToString(signal, Base64.NO_WRAP);
  }

  public void encryptWithKey(String key, byte[] data)
    throws UnsupportedEncodingException
  {
    int maxLength = 32;
    // The key is cut to 32 characters, not bytes; non-ASCII characters can make the UTF-8 key
    // longer than 32 bytes.
    if (key.length() > maxLength)
      key = key.substring(0, maxLength);
    byte[] keyBytes = key.getBytes("UTF-8");
    new Encryptor(keyBytes).encrypt(data);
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
      // The previous copy is recycled before it is replaced, because MotionEvent.obtain hands out
      // pooled instances.
      if (this.lastEvent != null)
        this.lastEvent.recycle();
      this.lastEvent = MotionEvent.obtain(event);
    }
  }

  public void setTouchEvent(int x, int y, int eventTime)
  {
    if (this.lastEvent != null)
      this.lastEvent.recycle();
    // x and y are scaled by density to pixels; eventTime becomes the event time and the down time
    // is 0.
    this.lastEvent = MotionEvent.obtain(0L, eventTime, MotionEvent.ACTION_UP, x * this.metrics.density, y * this.metrics.density, 0.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0);
  }
}
