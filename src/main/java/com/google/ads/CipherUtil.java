package com.google.ads;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil
{
  /**
   * The Base64 text must decode to exactly 32 bytes. Only bytes 4 to 19 form the 16-byte AES key,
   * which is then unmasked in place.
   */
  public static byte[] decodeKey(String encodedKey)
    throws CipherUtil.DecryptException
  {
    byte[] decoded = Base64.decode(encodedKey, Base64.DEFAULT);
    if (decoded.length != 32)
      throw new DecryptException();
    // wrap sets the position to 4 and the limit to 20, so the get below reads bytes 4 to 19.
    ByteBuffer buffer = ByteBuffer.wrap(decoded, 4, 16);
    byte[] key = new byte[16];
    buffer.get(key);
    xorMask(key);
    return key;
  }

  // The input holds a 16-byte IV followed by the AES/CBC ciphertext.
  public static byte[] decrypt(byte[] key, String encrypted)
    throws CipherUtil.DecryptException
  {
    if (key.length != 16)
      throw new DecryptException();
    try
    {
      // Malformed Base64 throws IllegalArgumentException, which is not converted here;
      // decryptString converts it.
      byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
      // Exactly 16 bytes would be an IV with no ciphertext. Ciphertext that is not a multiple of
      // 16 bytes fails later as IllegalBlockSizeException.
      if (data.length <= 16)
        throw new DecryptException();
      ByteBuffer buffer = ByteBuffer.allocate(data.length);
      buffer.put(data);
      buffer.flip();
      byte[] iv = new byte[16];
      // For example, 48 decoded bytes give a 16-byte IV and 32 bytes of ciphertext.
      byte[] cipherText = new byte[-16 + data.length];
      buffer.get(iv);
      buffer.get(cipherText);
      SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
      return cipher.doFinal(cipherText);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      throw new DecryptException(localNoSuchAlgorithmException);
    }
    catch (InvalidKeyException localInvalidKeyException)
    {
      throw new DecryptException(localInvalidKeyException);
    }
    catch (IllegalBlockSizeException localIllegalBlockSizeException)
    {
      throw new DecryptException(localIllegalBlockSizeException);
    }
    catch (NoSuchPaddingException localNoSuchPaddingException)
    {
      throw new DecryptException(localNoSuchPaddingException);
    }
    catch (BadPaddingException localBadPaddingException)
    {
      throw new DecryptException(localBadPaddingException);
    }
    catch (InvalidAlgorithmParameterException localInvalidAlgorithmParameterException)
    {
      throw new DecryptException(localInvalidAlgorithmParameterException);
    }
  }

  /**
   * XOR with a fixed byte is its own inverse: masking twice restores the input. The array is
   * changed in place.
   */
  public static void xorMask(byte[] bytes)
  {
    for (int i = 0; ; i++)
    {
      if (i >= bytes.length)
        return;
      int j = bytes[i];
      bytes[i] = ((byte)(j ^ 0x44));
    }
  }

  public static class DecryptException extends Exception
  {
    public DecryptException()
    {
    }

    public DecryptException(Throwable cause)
    {
      super(cause);
    }
  }
}
