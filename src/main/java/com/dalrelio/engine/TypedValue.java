/*
 * Native-backed named value. getRoot and getDescriptor wrap the handles returned for the native
 * pointer in new ValueDescriptor and PropertyType objects, and getName returns the native string.
 */
package com.dalrelio.engine;

/**
 * A single value found by name in a DIDL-Lite object.
 */
public final class TypedValue extends NativeObject implements RootProvider {
	TypedValue(long handle) {
		super(handle,true);
	}

	private final native long bd(long ptr);

	private final native String be(long ptr);

	private final native long bf(long ptr);

	@Override
	public final ValueDescriptor getRoot() { 
		// A new wrapper is made on each call, so two calls never return the same object.
		return new ValueDescriptor(bd(getNativePtr())); 
	}

	@Override
	public final String getName() { 
		return be(getNativePtr()); }

	@Override
	public final PropertyType getDescriptor() { 
		return new PropertyType(bf(getNativePtr())); 
	}

}
