package com.dalrelio.engine;

/**
 * Reference to a UPnP stack (ServiceUri or DeviceUri).
 */
public final class ServiceRef extends NativeObject {
	public ServiceRef(long handle) {
		super(handle,true);
	}

	private final native long at(long ptr);

	// Handle of the stack's control-point context, to build a DeviceUri on.
	public final long getContext() { 
		return at(getNativePtr()); }

}
