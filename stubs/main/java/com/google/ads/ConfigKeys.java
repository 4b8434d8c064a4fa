// Stand-in for the configuration constants of the AdMob SDK 4.x read by com.google.ads.DexSignalGenerator.
// No key and no dex payload are bundled: every value is empty, so loading the dex fails and
// DexSignalGenerator carries on without it.
package com.google.ads;

public class ConfigKeys
{
    public static String getKey() { return ""; }
    public static String getDexPayload() { return ""; }
    public static String getTimeClassName() { return ""; }
    public static String getAdNameClassName() { return ""; }
    public static String getBufferClassName() { return ""; }
    public static String getTouchTimesClassName() { return ""; }
    public static String getTokenClassName() { return ""; }
    public static String getTimeMethodName() { return ""; }
    public static String getAdNameMethodName() { return ""; }
    public static String getBufferMethodName() { return ""; }
    public static String getTouchTimesMethodName() { return ""; }
    public static String getTokenMethodName() { return ""; }
}
