package com.dalrelio.engine;

public final class EventDispatcher extends SessionBase {
	private static final native long e();

	private DeviceListener listener = null;

	/**
	 * A null listener is accepted here. Each dispatch then throws NullPointerException, and the
	 * catch reports it.
	 */
	EventDispatcher(DeviceListener s) {
		super(e());
		listener = s;
	}

	public void close() {
		releaseNative(); }

	// The dispatch methods below are invoked from native code.

	private final void dispatchChange(long arg) {
		// A listener exception is caught and reported through SdkBridge so it never unwinds into
		// the native caller.
		try {
			listener.onDeviceChanged(new Device(arg)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchOpen(long arg, long msg, long msg2) {
		try {
			listener.onItemOpened(new Device(arg),new Element2(msg),new NativeObject(msg2,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchFail(long arg, long msg) {
		try {
			listener.onOpenFailed(new Device(arg),new NativeObject(msg,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

}
