/*
 * Bridges native notifications to a Java Callback. The constructor takes a handle from the static
 * native e, and Element2.createRequest registers the binding with its element. Native code then
 * calls the private dispatch methods, and close frees the native side.
 */
package com.dalrelio.engine;

public final class CallbackBinding extends SessionBase {
	private static final native long e();

	private Callback callback = null;

	CallbackBinding(Callback s) {
		// The handle goes to SessionBase before the callback is stored, so the field is still null
		// while the superclass constructor runs.
		super(e());
		callback = s;
	}

	public void close() {
		releaseNative(); }

	// The dispatch methods below are invoked from native code.

	private final void dispatchSet(long arg, long field, long context, long type) {
		// Each dispatch wraps the first handle in a new Element2 and any context handle in a
		// NativeObject with owner flag true. Any Exception from the callback goes to
		// SdkBridge.reportNotifyError instead of back to the native caller, but Errors still
		// propagate.
		try {
			callback.onSet(new Element2(arg),field,new NativeObject(context,true),type); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchSet(long arg, long field, long context, boolean type) {
		try {
			callback.onSet(new Element2(arg),field,new NativeObject(context,true),type); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchSet(long arg, String field, long type) {
		try {
			callback.onSet(new Element2(arg),field,type); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchSet(long arg, String field, boolean type) {
		try {
			callback.onSet(new Element2(arg),field,type); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchClear(long arg, long field, long context) {
		try {
			callback.onSet(new Element2(arg),field,new NativeObject(context,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	/**
	 * This method reaches onClear, the only Callback hook not named onSet.
	 */
	private final void dispatchReset(long arg, long field, long context) {
		try {
			callback.onClear(new Element2(arg),field,new NativeObject(context,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

}
