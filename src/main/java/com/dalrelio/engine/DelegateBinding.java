/*
 * Routes native notifications to a Java Delegate. The constructor takes a handle from the static
 * native e, Element2.createResponse registers the binding with an element, and native code then
 * calls the private dispatch methods. Each dispatch wraps handles in Java objects and calls the
 * Delegate overload whose parameter types match. close frees the native side.
 */
package com.dalrelio.engine;

public final class DelegateBinding extends SessionBase {
	private static final native long e();

	private Delegate delegate = null;

	DelegateBinding(Delegate s) {
		// The handle comes from e before the delegate field is assigned, so the field is null
		// while SessionBase's constructor runs.
		super(e());
		delegate = s;
	}

	public void close() {
		// Frees the native side through SessionBase.releaseNative, which ignores any Exception it
		// throws.
		releaseNative(); }

	// The dispatch methods below are invoked from native code.

	private final void dispatchEvent(long arg, String msg) {
		// Every dispatch method follows one pattern. It wraps the first handle in a new Element2,
		// forwards to the matching delegate overload, and routes any Exception to
		// SdkBridge.reportNotifyError so it does not return to the native caller.
		try {
			delegate.onEvent(new Element2(arg),msg); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchEvent(long arg, String[] msg) {
		try {
			delegate.onEvent(new Element2(arg),msg); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	/**
	 * The double and float variants are distinct overloads. The static type of msg selects
	 * onEvent(Element2, double, String) or onEvent(Element2, float, String).
	 */
	private final void dispatchEvent(long arg, double msg, String msg2) {
		try {
			delegate.onEvent(new Element2(arg),msg,msg2); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchEvent(long arg, float msg, String msg2) {
		try {
			delegate.onEvent(new Element2(arg),msg,msg2); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	/**
	 * msg2 becomes a NativeObject with owner flag true, and the last four values pass through in
	 * order as Delegate's state, status, speed and speedStatus.
	 */
	private final void dispatchEvent(long arg, long msg, long msg2, String msg3, String msg4, float msg5, String msg6) {
		try {
			delegate.onEvent(new Element2(arg),msg,new NativeObject(msg2,true),msg3,msg4,msg5,msg6); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	/**
	 * After the element, code and request, the values map in order onto uri, track, duration,
	 * durationStatus, position and positionStatus. msg9 is a metadata handle, and zero yields null
	 * instead of a wrapper: msg9 = 0 gives metadata == null, while any other value gives a new
	 * DescribedItem on that handle.
	 */
	private final void dispatchEvent(long arg, long msg, long msg2, String msg3, long msg4, double msg5, String msg6, double msg7, String msg8, long msg9) {
		try {
			delegate.onEvent(new Element2(arg),msg,new NativeObject(msg2,true),msg3,msg4,msg5,msg6,msg7,msg8,msg9!=0?new DescribedItem(msg9):null); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	/**
	 * The String and String[] variants differ only in the type of the last argument, and that type
	 * selects the Delegate overload.
	 */
	private final void dispatchEvent(long arg, long msg, long msg2, String msg3) {
		try {
			delegate.onEvent(new Element2(arg),msg,new NativeObject(msg2,true),msg3); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchEvent(long arg, long msg, long msg2, String[] msg3) {
		try {
			delegate.onEvent(new Element2(arg),msg,new NativeObject(msg2,true),msg3); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchUpdate(long arg, String msg) {
		try {
			delegate.onUpdate(new Element2(arg),msg); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchUpdate(long arg, double msg, String msg2) {
		try {
			delegate.onUpdate(new Element2(arg),msg,msg2); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchUpdate(long arg, long msg) {
		try {
			delegate.onUpdate(new Element2(arg),msg); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchRemove(long arg, String msg) {
		try {
			delegate.onRemove(new Element2(arg),msg); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	/**
	 * The two-handle variants of remove, swap and detach pass msg through as the code and wrap
	 * msg2 as a NativeObject with owner flag true.
	 */
	private final void dispatchRemove(long arg, long msg, long msg2) {
		try {
			delegate.onRemove(new Element2(arg),msg,new NativeObject(msg2,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchSwap(long arg, String msg) {
		try {
			delegate.onSwap(new Element2(arg),msg); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchSwap(long arg, long msg, long msg2) {
		try {
			delegate.onSwap(new Element2(arg),msg,new NativeObject(msg2,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchDetach(long arg, String msg) {
		try {
			delegate.onDetach(new Element2(arg),msg); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchDetach(long arg, long msg, long msg2) {
		try {
			delegate.onDetach(new Element2(arg),msg,new NativeObject(msg2,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	/**
	 * Hide, show, focus and layout share one shape: an element, a code, and a request NativeObject
	 * with owner flag true.
	 */
	private final void dispatchHide(long arg, long msg, long msg2) {
		try {
			delegate.onHide(new Element2(arg),msg,new NativeObject(msg2,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchShow(long arg, long msg, long msg2) {
		try {
			delegate.onShow(new Element2(arg),msg,new NativeObject(msg2,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchFocus(long arg, long msg, long msg2) {
		try {
			delegate.onFocus(new Element2(arg),msg,new NativeObject(msg2,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchLayout(long arg, long msg, long msg2) {
		try {
			delegate.onLayout(new Element2(arg),msg,new NativeObject(msg2,true)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	/**
	 * Despite its name, it forwards to onEvent(Element2, long), the only Delegate method taking an
	 * element and a single long.
	 */
	private final void dispatchOrder(long arg, long msg) {
		try {
			delegate.onEvent(new Element2(arg),msg); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

}
