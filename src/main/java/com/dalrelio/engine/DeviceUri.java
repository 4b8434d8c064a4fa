package com.dalrelio.engine;

/**
 * A UPnP stack used only as a control point, or the control-point side of an existing stack.
 */
public final class DeviceUri extends NativeObject {
	private static final native long as(String host, String port, String userAgent);

	public DeviceUri(long handle) {
		super(handle,true);
	}

	public DeviceUri(String host, String port, String userAgent) {
		super(as(host,port,userAgent),false);
	}
}
