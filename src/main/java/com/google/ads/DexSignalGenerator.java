package com.google.ads;

import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The loaded methods, configId and baseTime are static and shared by all instances; loadDex sets
 * them once per process.
 */
public class DexSignalGenerator extends BaseSignalGenerator
{
  private static String configId = null;
  private static Method nameMethod = null;
  public static boolean initialized = false;
  private static Method bufferMethod = null;
  private static Method touchTimesMethod = null;
  private static Method tokenMethod = null;
  private static Method timeMethod = null;
  private static long baseTime = 0L;

  protected DexSignalGenerator(Context context)
  {
    super(context);
  }

  /**
   * Every create calls loadDex, which does nothing after a successful load and retries after a
   * failed one.
   */
  public static DexSignalGenerator create(String id, Context context)
  {
    loadDex(id, context);
    return new DexSignalGenerator(context);
  }

  /**
   * Decryption and UTF-8 errors, including malformed Base64, all surface as DexLoadException, so
   * callers handle a single type.
   */
  private static String decryptString(byte[] key, String encrypted)
    throws DexSignalGenerator.DexLoadException
  {
    try
    {
      return new String(CipherUtil.decrypt(key, encrypted), "UTF-8");
    }
    catch (CipherUtil.DecryptException localDecryptException)
    {
      throw new DexLoadException(localDecryptException);
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw new DexLoadException(localIllegalArgumentException);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      throw new DexLoadException(localUnsupportedEncodingException);
    }
  }

  public static String getAdName()
    throws DexSignalGenerator.DexLoadException
  {
    // The method stays null until loadClasses succeeds; the other getters follow the same rule.
    if (nameMethod == null)
      throw new DexLoadException();
    try
    {
      // The null receiver means every looked-up method must be static.
      return (String)nameMethod.invoke(null, new Object[0]);
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      throw new DexLoadException(localIllegalAccessException);
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      throw new DexLoadException(localInvocationTargetException);
    }
  }

  public static String getConfigId()
    throws DexSignalGenerator.DexLoadException
  {
    if (configId == null)
      throw new DexLoadException();
    return configId;
  }

  public static String getEncodedBuffer(Context context)
    throws DexSignalGenerator.DexLoadException
  {
    if (bufferMethod == null)
      throw new DexLoadException();
    try
    {
      ByteBuffer buffer = (ByteBuffer)bufferMethod.invoke(null, new Object[] { context });
      if (buffer == null)
        throw new DexLoadException();
      // The whole backing array is encoded, regardless of the buffer's position or limit.
      return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      throw new DexLoadException(localIllegalAccessException);
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      throw new DexLoadException(localInvocationTargetException);
    }
  }

  // Decrypts the bundled dex, loads it and looks up the signal methods it provides.
  private static void loadClasses(Context context)
    throws DexSignalGenerator.DexLoadException
  {
    try
    {
      byte[] key = CipherUtil.decodeKey(ConfigKeys.getKey());
      byte[] jarBytes = CipherUtil.decrypt(key, ConfigKeys.getDexPayload());
      // The cache directory is preferred, with the private "dex" directory as a fallback. If
      // neither exists, loading fails.
      File dexDir = context.getCacheDir();
      if (dexDir == null)
      {
        dexDir = context.getDir("dex", Context.MODE_PRIVATE);
        if (dexDir == null)
          throw new DexLoadException();
      }
      // createTempFile gives each load a unique jar name, so the .dex name derived from it below
      // is unique too.
      File jarFile = File.createTempFile("ads", ".jar", dexDir);
      FileOutputStream out = new FileOutputStream(jarFile);
      try
      {
        out.write(jarBytes, 0, jarBytes.length);
      }
      finally
      {
        out.close();
      }
      // dexDir receives the optimized output; the app's class loader is the parent, so shared
      // types such as Context and MotionEvent resolve to the app's classes.
      DexClassLoader loader = new DexClassLoader(jarFile.getAbsolutePath(), dexDir.getAbsolutePath(), null, context.getClassLoader());
      // Class and method names are decrypted with the same key as the payload.
      Class timeClass = loader.loadClass(decryptString(key, ConfigKeys.getTimeClassName()));
      Class nameClass = loader.loadClass(decryptString(key, ConfigKeys.getAdNameClassName()));
      Class bufferClass = loader.loadClass(decryptString(key, ConfigKeys.getBufferClassName()));
      Class touchTimesClass = loader.loadClass(decryptString(key, ConfigKeys.getTouchTimesClassName()));
      Class tokenClass = loader.loadClass(decryptString(key, ConfigKeys.getTokenClassName()));
      // The parameter lists must match the loaded code. Time and name take no arguments, buffer
      // and token take a Context, and touch times takes a MotionEvent and DisplayMetrics.
      timeMethod = timeClass.getMethod(decryptString(key, ConfigKeys.getTimeMethodName()), new Class[0]);
      nameMethod = nameClass.getMethod(decryptString(key, ConfigKeys.getAdNameMethodName()), new Class[0]);
      bufferMethod = bufferClass.getMethod(decryptString(key, ConfigKeys.getBufferMethodName()), new Class[] { Context.class });
      touchTimesMethod = touchTimesClass.getMethod(decryptString(key, ConfigKeys.getTouchTimesMethodName()), new Class[] { MotionEvent.class, DisplayMetrics.class });
      tokenMethod = tokenClass.getMethod(decryptString(key, ConfigKeys.getTokenMethodName()), new Class[] { Context.class });
      // Once the classes and methods are resolved, the jar and the same-named .dex in dexDir are
      // deleted. Failed deletes are ignored.
      String jarName = jarFile.getName();
      jarFile.delete();
      String dexName = jarName.replace(".jar", ".dex");
      File dexFile = new File(dexDir, dexName);
      dexFile.delete();
      return;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw new DexLoadException(localIllegalArgumentException);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      throw new DexLoadException(localFileNotFoundException);
    }
    catch (IOException localIOException)
    {
      throw new DexLoadException(localIOException);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new DexLoadException(localClassNotFoundException);
    }
    catch (CipherUtil.DecryptException localDecryptException)
    {
      throw new DexLoadException(localDecryptException);
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      throw new DexLoadException(localNoSuchMethodException);
    }
    catch (NullPointerException localNullPointerException)
    {
      throw new DexLoadException(localNullPointerException);
    }
  }

  public static ArrayList getTouchTimes(MotionEvent event, DisplayMetrics displayMetrics)
    throws DexSignalGenerator.DexLoadException
  {
    // A null event, meaning no touch was recorded, is treated like an unloaded method.
    if ((touchTimesMethod == null) || (event == null))
      throw new DexLoadException();
    try
    {
      return (ArrayList)touchTimesMethod.invoke(null, new Object[] { event, displayMetrics });
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      throw new DexLoadException(localIllegalAccessException);
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      throw new DexLoadException(localInvocationTargetException);
    }
  }

  public static Long getTime()
    throws DexSignalGenerator.DexLoadException
  {
    if (timeMethod == null)
      throw new DexLoadException();
    try
    {
      return (Long)timeMethod.invoke(null, new Object[0]);
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      throw new DexLoadException(localIllegalAccessException);
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      throw new DexLoadException(localInvocationTargetException);
    }
  }

  public static String getToken(Context context)
    throws DexSignalGenerator.DexLoadException
  {
    if (tokenMethod == null)
      throw new DexLoadException();
    try
    {
      String token = (String)tokenMethod.invoke(null, new Object[] { context });
      if (token == null)
        throw new DexLoadException();
      return token;
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      throw new DexLoadException(localIllegalAccessException);
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      throw new DexLoadException(localInvocationTargetException);
    }
  }

  // Failures are ignored; initialization is then retried on the next call.
  public static synchronized void loadDex(String id, Context context)
  {
    // initialized is set only after the classes load and baseTime is read. configId is assigned
    // first, so getConfigId returns the id even when loading failed.
    if (!initialized)
    {
      try
      {
        configId = id;
        loadClasses(context);
        baseTime = getTime().longValue();
        initialized = true;
      }
      catch (DexLoadException localDexLoadException)
      {
      }
      catch (UnsupportedOperationException localUnsupportedOperationException)
      {
      }
    }
  }

  @Override
  protected void addBasicSignals(Context context)
  {
    // Each field has its own try. DexLoadException skips only that field, while an IOException
    // from the encoder abandons all remaining fields.
    try
    {
      addStringField(1, getAdName());
    }
    catch (DexLoadException localDexLoadException1)
    {
    }
    catch (IOException localIOException1)
    {
      return;
    }
    try
    {
      addStringField(2, getConfigId());
    }
    catch (DexLoadException localDexLoadException2)
    {
    }
    catch (IOException localIOException2)
    {
      return;
    }
    try
    {
      addLongField(25, getTime().longValue());
    }
    catch (DexLoadException localDexLoadException3)
    {
    }
    catch (IOException localIOException3)
    {
      return;
    }
    try
    {
      addStringField(24, getToken(context));
    }
    catch (DexLoadException localDexLoadException4)
    {
    }
    catch (IOException localIOException4)
    {
    }
  }

  @Override
  protected void addFullSignals(Context context)
  {
    // The full set writes the config id before the name, which is the reverse of the basic order.
    try
    {
      addStringField(2, getConfigId());
    }
    catch (DexLoadException localDexLoadException1)
    {
    }
    catch (IOException localIOException1)
    {
      return;
    }
    try
    {
      addStringField(1, getAdName());
    }
    catch (DexLoadException localDexLoadException2)
    {
    }
    catch (IOException localIOException2)
    {
      return;
    }
    try
    {
      long time = getTime().longValue();
      addLongField(25, time);
      // When baseTime is 0, no reference time exists, so the elapsed time and the base are
      // omitted. For example, a base of 1000 and a time of 1600 give field 17 = 600.
      if (baseTime != 0L)
      {
        addLongField(17, time - baseTime);
        addLongField(23, baseTime);
      }
    }
    catch (DexLoadException localDexLoadException3)
    {
    }
    catch (IOException localIOException3)
    {
      return;
    }
    try
    {
      ArrayList touchTimes = getTouchTimes(this.lastEvent, this.metrics);
      // The first two entries are always written; the third is written only when the list holds at
      // least three.
      addLongField(14, ((Long)touchTimes.get(0)).longValue());
      addLongField(15, ((Long)touchTimes.get(1)).longValue());
      if (touchTimes.size() >= 3)
        addLongField(16, ((Long)touchTimes.get(2)).longValue());
    }
    catch (DexLoadException localDexLoadException4)
    {
    }
    catch (IOException localIOException4)
    {
      return;
    }
    try
    {
      addStringField(27, getEncodedBuffer(context));
    }
    catch (DexLoadException localDexLoadException5)
    {
    }
    catch (IOException localIOException5)
    {
    }
  }

  public static class DexLoadException extends Exception
  {
    public DexLoadException()
    {
    }

    public DexLoadException(Throwable cause)
    {
      super(cause);
    }
  }
}
