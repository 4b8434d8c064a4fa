package com.dalrelio.engine;

/**
 * Passes native discovery events to an Observer, with the owning ServiceSession attached to each
 * one.
 */
public final class EventRelay extends SessionBase {
	private static final native long e();

	private ServiceSession session = null;

	private Observer observer = null;

	EventRelay(ServiceSession ss, Observer o) {
		super(e());
		session = ss;
		observer = o;
	}

	public void close() {
		releaseNative(); }

	// The dispatch methods below are invoked from native code.

	private final void dispatchFilter(long arg) {
		// Each dispatch wraps the raw handle in a new object of the kind the method names.
		// Observer exceptions are reported through SdkBridge and are not passed back to native
		// code.
		try {
			observer.onEnter(session,new PredicateFilter(arg)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchFlags(long arg) {
		try {
			// The onEnter overload is chosen at compile time from the static type of the wrapper.
			observer.onEnter(session,new FlagSet(arg)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchDeviceEnter(long arg) {
		try {
			observer.onEnter(session,new Device(arg)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchDeviceLeave(long arg) {
		try {
			observer.onLeave(session,new Device(arg)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchItemEnter(long arg) {
		try {
			observer.onEnter(session,new ContentItem(arg)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

	private final void dispatchItemLeave(long arg) {
		try {
			observer.onLeave(session,new ContentItem(arg)); 
		}
		catch (Exception e) {
			SdkBridge.reportNotifyError(e); }
	}

}
