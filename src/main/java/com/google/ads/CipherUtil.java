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
  public static byte[] decodeKey(String encodedKey)
    throws CipherUtil.DecryptException
  {
    byte[] arrayOfByte1 = Base64.decode(encodedKey, Base64.DEFAULT);
    if (arrayOfByte1.length != 32)
      throw new DecryptException();
    ByteBuffer localByteBuffer = ByteBuffer.wrap(arrayOfByte1, 4, 16);
    byte[] arrayOfByte2 = new byte[16];
    localByteBuffer.get(arrayOfByte2);
    xorMask(arrayOfByte2);
    return arrayOfByte2;
  }

  // The input holds a 16-byte IV followed by the AES/CBC ciphertext.
  public static byte[] decrypt(byte[] key, String encrypted)
    throws CipherUtil.DecryptException
  {
    if (key.length != 16)
      throw new DecryptException();
    try
    {
      byte[] arrayOfByte1 = Base64.decode(encrypted, Base64.DEFAULT);
      if (arrayOfByte1.length <= 16)
        throw new DecryptException();
      ByteBuffer localByteBuffer = ByteBuffer.allocate(arrayOfByte1.length);
      localByteBuffer.put(arrayOfByte1);
      localByteBuffer.flip();
      byte[] arrayOfByte2 = new byte[16];
      byte[] arrayOfByte3 = new byte[-16 + arrayOfByte1.length];
      localByteBuffer.get(arrayOfByte2);
      localByteBuffer.get(arrayOfByte3);
      SecretKeySpec localSecretKeySpec = new SecretKeySpec(key, "AES");
      Cipher localCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      localCipher.init(Cipher.DECRYPT_MODE, localSecretKeySpec, new IvParameterSpec(arrayOfByte2));
      return localCipher.doFinal(arrayOfByte3);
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
