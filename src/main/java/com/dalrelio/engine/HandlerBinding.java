/*
 * Routes native browse notifications to a BrowseHandler. Router.createRequest builds and registers
 * it, native code calls the private dispatch methods, and close frees the native side. Each
 * dispatch wraps the first handle in a new Router and context handles in NativeObjects with owner
 * flag true, and it reports any Exception through SdkBridge.reportNotifyError.
 */
package com.dalrelio.engine;

public final class HandlerBinding extends SessionBase {
	private static final native long e();

	private BrowseHandler handler = null;

	HandlerBinding(BrowseHandler s) {
		super(e());
		handler = s;
	}

	public void close() {
		releaseNative(); 
	}

	// The dispatch methods below are invoked from native code.

	private final void dispatchStart(long arg, long msg) {
		try {
			handler.onEvent(new Router(arg),new NativeObject(msg,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchFlag(long arg, boolean msg, long msg2) {
		try {
			handler.onEvent(new Router(arg),msg,new NativeObject(msg2,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	/**
	 * The DescribedItem array arrives already built and is passed on unchanged.
	 */
	private final void dispatchParams(long arg, DescribedItem[] msg, long msg2) {
		try {
			handler.onEvent(new Router(arg),msg,new NativeObject(msg2,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchStop(long arg, long msg) {
		try {
			handler.onFinish(new Router(arg),new NativeObject(msg,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

}
