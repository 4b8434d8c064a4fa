/*
 * Wraps a native handle. Each getter passes the native pointer to a native method, and
 * getDescriptor wraps the returned handle in a new PropertyType.
 */
package com.dalrelio.engine;

/**
 * All the values of one name in a DIDL-Lite object.
 */
public final class ServiceList extends NativeObject implements SegmentProvider {
	ServiceList(long handle) {
		super(handle,true);
	}

	private final native ValueDescriptor[] bg(long ptr);

	private final native String bh(long ptr);

	private final native long bi(long ptr);

	@Override
	public final ValueDescriptor[] getSegments() { 
		// The array comes straight from the native method.
		return bg(getNativePtr()); }

	@Override
	public final String getName() { 
		return bh(getNativePtr()); }

	@Override
	public final PropertyType getDescriptor() { 
		// A new wrapper is made on each call.
		return new PropertyType(bi(getNativePtr())); 
	}

}
