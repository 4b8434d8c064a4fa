package com.dalrelio.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.dalrelio.debug.ErrorLogger;

/**
 * Entry point of the engine: loads the native library and answers what the engine
 * asks of the application (product name, user agent, logging and error reports).
 */
public final class SdkBridge {

	private static final String LIBRARY_NAME = "arkmc";

	private static final String TAG = "Engine";

	private static Context context = null;

	/**
	 * Keeps the application context and loads the native library. dir is the application's
	 * cache folder; nothing on the Java side reads it.
	 */
	public static void initialize(Context ctx, String dir) {
		context = ctx;
		try {
			System.loadLibrary(LIBRARY_NAME);
		}
		catch (UnsatisfiedLinkError e) {
			Log.w(TAG, "Native library " + LIBRARY_NAME + " not loaded: " + e.getMessage());
		}
	}

	// The application's name, as its label says.
	public static String getProductName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	// The user agent of the UPnP stack: "OS/version UPnP/1.0 product/version".
	public static String getUserAgent() {
		String version = null;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.logWarning(e);
		}
		String product = getProductName().replace(' ', '_');
		if (version != null)
			product = product + "/" + version;
		return "Android/" + Build.VERSION.RELEASE + " UPnP/1.0 " + product;
	}

	public static void logDebug(String message) {
		Log.d(TAG, message);
	}

	// An exception thrown by an application callback that native code notified.
	public static void reportNotifyError(Exception e) {
		ErrorLogger.logError(e);
	}

	// An exception thrown by an application callback that native code called for an answer.
	public static void reportCallError(Exception e) {
		ErrorLogger.logError(e);
	}
}
